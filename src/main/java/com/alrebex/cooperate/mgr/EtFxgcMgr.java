/*
 * Handles hd_co_etfxgc rows under the JSON key et_fxgc. Single lookups use zfxid, and list lookups
 * use EtFxgcDao's ordered query on zzfbid.
 */
package com.alrebex.cooperate.mgr;

import android.content.Context;

import com.alrebex.common.database.dao.EtFxgcDao;
import com.alrebex.cooperate.model.EtFxgcModel;

import java.util.List;

/**
 *   分项工程
 */
public class EtFxgcMgr extends BaseMgr<EtFxgcModel> {

    public EtFxgcMgr(Context context) {
        super(context);
        jsonKey ="et_fxgc";
        dao = new EtFxgcDao(context);
    }

    @Override
    public EtFxgcModel findById(String id) {
        // The key column is zfxid.
        return dao.findByKeyValues("zfxid", id);
    }


    /**
     * 根据ZZFBID 获取到分项工程
     * @param zzfbid
     * @return
     */
    public List<EtFxgcModel> findByInstalNoWithoutFilter( String zzfbid){
        // The cast is needed because findListByKeyValueWithOrder exists only on EtFxgcDao, not on
        // the base dao type.
        return  ((EtFxgcDao)dao).findListByKeyValueWithOrder( "zzfbid",zzfbid);
    }

    public List<EtFxgcModel> findByInstalNoWithoutFilter(String zprojNo, String zinstalNo) {
        return ((EtFxgcDao)dao).findListByKeyValueWithOrder( "zzfbid",zprojNo);
    }
}
