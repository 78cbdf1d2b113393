package com.talvivel.changsha.volley;

/**
 * Common part of every server reply: status "0" is success, "1001" a local parse or network
 * failure; info carries the message to show.
 */
public class ResponseResult {
    private String status;
    private String info;

    public ResponseResult() {
    }

    public ResponseResult(String status, String info) {
        this.status = status;
        this.info = info;
    }

    /**
     * Status is a string, e.g. compare with "0".equals(getStatus()); it is null if never set.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
