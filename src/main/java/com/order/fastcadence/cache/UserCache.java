/*
 * Holds the logged-in user, the chosen city and a first-start flag, storing each through
 * SharedPreUtil and reading them back in load. update and updatacity store the new value and then
 * reload every field from storage; updatacity also notifies Observers and then the single
 * registered callback.
 */
package com.order.fastcadence.cache;

import com.order.fastcadence.json.CityJson;
import com.order.fastcadence.json.UserJson;
import com.order.fastcadence.utils.SharedPreUtil;

import java.util.Observable;

public class UserCache extends Observable {

    private static UserCache instance;
    private UserJson mUser;
    public final static String USER_CACHE = "user";
    public final static String LOCATION_CITY = "city";
    private CityJson city;
    private boolean firstStarted = true;
    public static synchronized UserCache getInstance() {
        if (instance == null) {
            instance = new UserCache();
        }
        return instance;
    }

    public boolean isFirstStarted() {
        return firstStarted;
    }

    public void setFirstStarted(boolean firstStarted) {
        this.firstStarted = firstStarted;
        // Stored as the string "true" or "false", which load parses back.
        SharedPreUtil.getInstance().put("isFirstStarted", String.valueOf(firstStarted));
    }

    public void clear() {
        mUser = null;
        SharedPreUtil.getInstance().delete(USER_CACHE);
    }

    public void clearcity() {
        city = null;
        SharedPreUtil.getInstance().delete(LOCATION_CITY);
    }

    public void update(UserJson user) {
        SharedPreUtil.getInstance().put(USER_CACHE, user);
        load();
    }

    private LoadDataReadyCallBack callBack = null;

    public void setCallBack(LoadDataReadyCallBack callBack) {
        this.callBack = callBack;
    }

    public void updatacity(CityJson city) {
        SharedPreUtil.getInstance().put(LOCATION_CITY, city);
        load();
        setChanged();
        notifyObservers();
        if (callBack != null) {
            // The callback gets the city that was passed in, not the one load read back.
            callBack.ready(city);
        }
    }

    public void load() {
        if (SharedPreUtil.getInstance().get("isFirstStarted") != null) {
            // A missing entry counts as a first start; any stored string other than "true" (case
            // ignored) reads as false.
            if (Boolean.parseBoolean((String) SharedPreUtil.getInstance().get("isFirstStarted"))) {
                this.firstStarted = true;
            } else {
                this.firstStarted = false;
            }
        } else {
            this.firstStarted = true;
        }
        mUser = (UserJson) SharedPreUtil.getInstance().get(USER_CACHE);
        city = (CityJson) SharedPreUtil.getInstance().get(LOCATION_CITY);

        // With no stored city, a default with id 1 and sort 1 is used, so getCity is not null once
        // load has run.
        if (city == null) {
            CityJson c = new CityJson();
            c.setId(1);
            c.setName("北京");
            c.setSort(1);
            city = c;
        }
    }

    public UserJson getUser() {
        return mUser;
    }

    public CityJson getCity() {
        return city;
    }

}
