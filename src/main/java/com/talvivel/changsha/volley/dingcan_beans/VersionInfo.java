/*
 * Reply holding one version record: an int Id and the version_id, version_url, version_ios_url and
 * version_content strings.
 */
package com.talvivel.changsha.volley.dingcan_beans;

import com.talvivel.changsha.volley.ResponseResult;

public class VersionInfo extends ResponseResult {

    public VersionData data;

    public static class VersionData {
        public int Id;
        public String version_id;
        public String version_url;
        public String version_ios_url;
        public String version_content;
    }
}
