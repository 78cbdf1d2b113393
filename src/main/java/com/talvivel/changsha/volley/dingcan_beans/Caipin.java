/*
 * Item bean, not a reply, reused by CaipinList, CanpinDetailResult and CanyinList; isChecked
 * starts true and total starts at 1 unless the JSON sets them.
 */
package com.talvivel.changsha.volley.dingcan_beans;

public class Caipin {


    /**
     * cname : 藤椒豆腐鱼
     * id : 53
     * canyintype : 苗家湘菜
     * price : 20.0
     */

    public int id;
    public String canyintype;
    public String cname;
    public String title;
    public double price;
    public String cai_unit;
    public int cai_status;
    public String content;
    public String picture;
    public int flag;
    public boolean isChecked = true;
    public int total = 1;
}
