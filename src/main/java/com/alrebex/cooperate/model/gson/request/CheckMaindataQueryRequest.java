package com.alrebex.cooperate.model.gson.request;

/**
 * Description: 检查任务的请求 <br/>
 */
public class CheckMaindataQueryRequest {

    /**
     * cat_id : 1
     * network_id : network_id
     * zfxid : zfxid
     * zinstal_no : zinstal_no
     * zjypbid : zjypbid
     * zjypzt : zjypzt
     * zmansion_no : zmansion_no
     * zproj_no : zproj_no
     * zsgdwid : zsgdwid
     * zunit_no : zunit_no
     * zzfbid : zzfbid
     * zxthtbh : zxthtbh
     */

    private CheckMainDataParam checkMainDataParam;
    /**
     * Kept as an opaque string; nothing here parses or checks it, and it is null until set.
     */
    private String iv_changed_ts;



    /**
     * Null until set. The sample above lists the keys of this nested param.
     */
    public CheckMainDataParam getCheckMainDataParam() {
        return checkMainDataParam;
    }

    public void setCheckMainDataParam(CheckMainDataParam checkMainDataParam) {
        this.checkMainDataParam = checkMainDataParam;
    }

    public String getIv_changed_ts() {
        return iv_changed_ts;
    }

    public void setIv_changed_ts(String iv_changed_ts) {
        this.iv_changed_ts = iv_changed_ts;
    }
}
