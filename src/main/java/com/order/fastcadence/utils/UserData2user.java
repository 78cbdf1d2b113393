/*
 * Copies each user field from a login response's data into a new UserJson.
 */
package com.order.fastcadence.utils;

import com.order.fastcadence.json.UserJson;
import com.talvivel.changsha.volley.dingcan_beans.Login;

public class UserData2user {
    /**
     * login and its data must be non-null; each data field is passed to the matching UserJson
     * setter, and the filled object is returned.
     */
    public static UserJson data2user(Login login){
        UserJson user=new UserJson();
        user.setUserid(login.data.userid);
        user.setUser_account(login.data.user_account);
        user.setPassword(login.data.password);
        user.setStatus(login.data.Status);
        user.setMobile(login.data.mobile);
        user.setUsername(login.data.username);
        user.setTicket(login.data.ticket);
        user.setGender(login.data.gender);
        user.setAge(login.data.age);
        user.setProfession(login.data.profession);
        user.setAddress(login.data.address);
        user.setIs_message(login.data.is_message);
        user.setHeadimg(login.data.headimg);
        user.setDescription(login.data.description);
        user.setNickname(login.data.nickname);

        return user;
    }
}
