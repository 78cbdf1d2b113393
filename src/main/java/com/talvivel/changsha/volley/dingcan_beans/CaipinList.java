/*
 * Reply whose data is a list of Caipin items.
 */
package com.talvivel.changsha.volley.dingcan_beans;

import com.talvivel.changsha.volley.ResponseResult;

import java.util.List;

public class CaipinList extends ResponseResult{
    public List<Caipin> data;
}
