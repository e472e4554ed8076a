/*
 * Handles the contract attribute of a data-check entry. showButton shows a "link contract" button
 * on an entry whose status is neither "100" nor "600" and whose attributes, as checked by
 * MultiAttrLinerLayout, still lack a contract. openContract opens SelectContractActivity for the
 * first contract-less attribute. onEvent takes the DataCheckEvent that comes back, refreshes that
 * attribute in the layout and hides the button again.
 */
package com.alrebex.cooperate.ui.datacheck;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alrebex.cooperate.event.DataCheckEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.model.DataCheckDetail;
import com.alrebex.cooperate.model.gson.DataCheckAttr;
import com.alrebex.cooperate.ui.SelectContractActivity;
import com.alrebex.cooperate.ui.datacheck.adapter.multi.MultiAttrLinerLayout;
import com.alrebex.cooperate.util.log.Logger;

public class ContractAttrHandler implements MultiAttrHandler {

    @Override
    public void showButton( DataCheckDetail.DataBean bean, TextView uploadContract, View.OnClickListener listener ) {
        // Status is compared as a string from the constant side, so a null status passes the check
        // rather than throwing.
        if ( !"100".equals( bean.getStatus() ) && !"600".equals( bean.getStatus() ) ) {
            boolean showContract = MultiAttrLinerLayout.hasNoContract( bean.getMatAttrs() );
            // When a contract already exists, the TextView keeps whatever visibility it had
            // before; this method only ever makes it visible.
            if ( showContract ) {
                uploadContract.setVisibility( View.VISIBLE );
                uploadContract.setText( "关联合同" );
                uploadContract.setOnClickListener( listener );
            }
        }
    }


    @Override
    public void openContract( DataCheckDetail.DataBean bean, Context context ) {
        DataCheckAttr.DataBean.ListBean noContract = MultiAttrLinerLayout.findNoContract( bean.getMatAttrs() );
        // With no contract-less attribute there is nothing to link, so the call returns without
        // any feedback.
        if ( noContract == null ) return;

        // The attribute's params map is expected to be non-null; without a "projectNo" entry only
        // an error is logged and no screen opens.
        if ( noContract.getParams().get( "projectNo" ) == null ) {
            Logger.error( "项目id为空" );
            return;
        }
        Intent intent = new Intent( context, SelectContractActivity.class );
        // The attribute object itself travels as "extra_bean", so ListBean must be Serializable or
        // Parcelable for this putExtra overload.
        intent.putExtra( "extra_bean", noContract );
        intent.putExtra( "selectContractType",
                SelectContractActivity.TYPE_SELECT_CONTRACT_MAT_RELATED );
        intent.putExtra( "id", bean.getId() );
        context.startActivity( intent );

    }

    @Override
    public void onEvent( BaseEvent event, MultiAttrLinerLayout layout, TextView uploadContract ) {
        // The cast assumes callers forward only DataCheckEvent instances; any other BaseEvent
        // subtype throws ClassCastException here.
        DataCheckEvent dataCheckEvent = ( DataCheckEvent ) event;
        DataCheckAttr.DataBean.ListBean listBean = dataCheckEvent.getAttr();
        // Only an attribute named exactly "合同" is applied, and getMatAttrName must not be null or
        // this line throws.
        if ( listBean.getMatAttrName().equals( "合同" ) ) {
            layout.refreshAttr( listBean );
            uploadContract.setVisibility( View.GONE );
        }
    }
}
