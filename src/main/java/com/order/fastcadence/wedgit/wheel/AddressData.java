/*
 * Holds a fixed three-province address table as parallel static arrays that are all read with the
 * same province, city and county positions.
 */
package com.order.fastcadence.wedgit.wheel;

/**
 * 省、市、区县三级地址数据；P_ID 为2位省编码，C_ID 为4位市编码。
 * 各表按下标对应：PROVINCES[p]、CITIES[p][c]、COUNTIES[p][c][k]、P_ID[p]、C_ID[p][c]。
 */
public class AddressData {

    public static final String[] PROVINCES = {"北京", "湖南", "上海"};

    public static final String[][] CITIES = {
            {"北京市内"},
            {"长沙", "株洲", "湘潭"},
            {"上海市内"}
    };

    public static final String[][][] COUNTIES = {
            {{"东城区", "西城区", "朝阳区", "海淀区"}},
            {{"芙蓉区", "天心区", "岳麓区", "开福区"}, {"荷塘区", "芦淞区", "石峰区"}, {"雨湖区", "岳塘区"}},
            {{"黄浦区", "徐汇区", "浦东新区"}}
    };

    /**
     * Every city code here begins with its province code, for example P_ID[1] is 43 and C_ID[1][0]
     * is 4301.
     */
    public static final int[] P_ID = {11, 43, 31};

    public static final int[][] C_ID = {
            {1101},
            {4301, 4302, 4303},
            {3101}
    };
}
