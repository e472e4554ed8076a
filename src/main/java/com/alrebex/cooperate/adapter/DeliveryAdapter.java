/*
 * Lists delivery rows in a RecyclerView and runs the actions offered on each row. Binding fills
 * the text fields, turns three fields into clickable spans that open a PDF or a quality report
 * screen, and sets the action button by the row's type: type 1 starts signing with a verification
 * code sent to the user's phone, type 2 asks to confirm a discard. Signing requests a code, then
 * opens a dialog with a countdown before a resend is allowed; confirming sends the six-character
 * code together with the request key kept in lastValidCode. The countdown, key and timer handler
 * are adapter fields, so they track one code dialog at a time. The sign, discard and code-check
 * calls take no callback here.
 */
package com.alrebex.cooperate.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.http.manager.impl.AllMaterialHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.allmaterial.ScondeListBean;
import com.alrebex.cooperate.model.allmaterial.ValicodeBean;
import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.ui.allmaterialsdelivery.PDFViewActivity;
import com.alrebex.cooperate.ui.allmaterialsdelivery.QualityInspectionActivity;
import com.alrebex.cooperate.ui.allmaterialsdelivery.SecondSignatureActivity;
import com.alrebex.cooperate.util.DensityUtils;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.NetworkUtil;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.date.DateUtils;
import com.alrebex.cooperate.widget.CustomTextView;
import com.alrebex.cooperate.widget.EllipsizeTextView;

import java.util.List;

public class DeliveryAdapter extends RecyclerView.Adapter<DeliveryAdapter.DeliveryViewHolder> {

    private final List<ScondeListBean.DataBean.RowsBean> rows;
    private final Context context;
    /**
     * Ticks left before a new code can be requested; one tick per 1000 ms message, reset to 60
     * when a dialog opens or a resend is asked for.
     */
    private int countdown = 60;
    /**
     * Key sent with the code request and again with the code check, so both refer to the same
     * request; built as noteId followed by the current time in milliseconds, e.g. noteId 42 at
     * time 1000 gives "421000".
     */
    private String lastValidCode;
    /**
     * Timer of the current code dialog; replaced each time a new dialog opens.
     */
    private Handler timerHandler = null;
    public DeliveryAdapter(List<ScondeListBean.DataBean.RowsBean> rows, Context context) {
        this.rows = rows;
        this.context = context;
    }

    @NonNull
    @Override
    public DeliveryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DeliveryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_secondsign, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DeliveryViewHolder holder, int position) {
        holder.numberText.setText("工地收货单号:" + rows.get(position).getDeliveryOrder());

        // Type 1 rows show the materials_suresign text on red, all other types the
        // materials_unused text on dark; the click handler acts only on types 1 and 2.
        holder.signButton.setText(rows.get(position).getType() == 1 ? context.getString(R.string.materials_suresign) : context.getString(R.string.materials_unused));
        holder.signButton.setBackgroundResource(rows.get(position).getType() == 1 ? R.drawable.bg_red_2 : R.drawable.bg_dark_2);

        holder.typeText.setText(rows.get(position).getMaterialType());
        holder.brandText.setText(rows.get(position).getBrand());
        holder.usePlaceText.setText(rows.get(position).getUsingPlace());

        // A null or empty PDF name becomes an empty span, so the field shows nothing to tap.
        SpannableString s1 = new SpannableString(TextUtils.isEmpty(rows.get(position).getOldPdfName()) ? "" : rows.get(position).getOldPdfName());
        // Span codes: 1 opens the old PDF, 2 opens the quality report screen, 3 opens the new PDF;
        // see PdfLinkSpan.onClick.
        s1.setSpan(new PdfLinkSpan(1, rows.get(position)), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.unusedText.setText(s1);
        // LinkMovementMethod is needed for taps on a ClickableSpan to reach its onClick.
        holder.unusedText.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableString s2 = new SpannableString("点击查看");
        s2.setSpan(new PdfLinkSpan(2, rows.get(position)), 0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.qualityText.setText(s2);
        holder.qualityText.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableString s3 = new SpannableString(TextUtils.isEmpty(rows.get(position).getNewPdfName()) ? "" : rows.get(position).getNewPdfName());
        s3.setSpan(new PdfLinkSpan(3, rows.get(position)), 0, s3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.newFlowText.setText(s3);
        holder.newFlowText.setMovementMethod(LinkMovementMethod.getInstance());

        // A new listener per bind captures this position, and the row is read through
        // rows.get(position) at click time.
        holder.signButton.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     if (rows.get(position).getType() == 1) {
                                                         // No code can be sent without a stored phone number,
                                                         // so the flow stops here before any request.
                                                         if (TextUtils.isEmpty(SpMgr.getPhone())) {
                                                             ToastUtil.show(context, "当前登录用户手机为空");
                                                             return;
                                                         }
                                                         lastValidCode = String.valueOf(rows.get(position).getNoteId()) + System.currentTimeMillis();
                                                         // The request goes out before the dialog opens; the
                                                         // dialog opens even when the request returns early
                                                         // for lack of network, and the user can resend from
                                                         // it.
                                                         requestValidCode(lastValidCode);
                                                         showValidCodeDialog(rows.get(position), String.valueOf(rows.get(position).getNoteId()), position);
                                                     } else if (rows.get(position).getType() == 2) {
                                                         showConfirmDialog(2, rows.get(position), position);
                                                     }
                                                 }
                                             }
        );
    }

    /**
     * Returns early with a toast when offline; otherwise asks the server to send a code for this
     * key and toasts either the server's message or the error text.
     */
    private void requestValidCode(String lastValidCode) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, "请检测网络是否可用");
            return;
        }
        AllMaterialHttp.INSTANCE.getValidCode(context, lastValidCode, new HttpCallbacks.HttpCallback() {
            @Override
            public void httpSucc(String t, int id) {
                ValicodeBean bean = JsonUtils.fromJson(t, ValicodeBean.class);
                ToastUtil.show(context, bean.getMessage());
            }

            @Override
            public void httpfalse(String msg, int id) {
                ToastUtil.show(context, msg);
            }
        });
    }

    private void showValidCodeDialog(ScondeListBean.DataBean.RowsBean rowsBean, String noteId, int position) {
        // Resets the shared countdown so each new dialog starts from 60.
        countdown = 60;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_msg, null);
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.AlertDialog).create();
        TextView contentTip = (TextView) view.findViewById(R.id.tv_content_tip);
        TextView tv_timer = (TextView) view.findViewById(R.id.tv_timer); //定时器
        CustomTextView ctv_content = (CustomTextView) view.findViewById(R.id.ctv_content); //验证码UI样式表
        EditText et_content = (EditText) view.findViewById(R.id.et_content); //验证码框

        // Each message is one tick: above 1 it counts down, shows the count, blocks resend and
        // schedules the next tick 1000 ms later; at 1 it resets to 60 and makes the resend text
        // clickable. E.g. from 60 the first tick shows 59, the last shows 1, and the resend option
        // returns 59 ticks after opening, about 59 seconds.
        timerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (countdown > 1) {
                    countdown--;
                    tv_timer.setText(String.format("重新发送 (%s)", countdown));
                    tv_timer.setTextColor(context.getResources().getColor(R.color.color_666));
                    tv_timer.setClickable(false);
                    if (timerHandler != null)
                        timerHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    countdown = 60;
                    tv_timer.setText("重新获取");
                    tv_timer.setTextColor(context.getResources().getColor(R.color.color_f258));
                    tv_timer.setClickable(true);
                    if (timerHandler != null)
                        timerHandler.removeMessages(0);
                }
            }
        };
        // Resend builds a new key, so the later check uses the newest one, then restarts the
        // countdown from 60.
        tv_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastValidCode = noteId + System.currentTimeMillis();
                requestValidCode(lastValidCode);
                countdown = 60;
                timerHandler.sendEmptyMessage(0);
            }
        });

        timerHandler.sendEmptyMessage(0); //启动定时器

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors each edit into the styled code view; the sure button reads the code from
                // that view, not from the EditText.
                setCodeContent(s.toString(), ctv_content);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        contentTip.setText(String.format("已发送验证码至 %s", SpMgr.getPhone()));
        dialog.setView(view);
        // With outside touches and cancel disabled, only the cancel and sure buttons close the
        // dialog, and both also stop the timer.
        dialog.setCancelable(false); //设置点击屏幕dialog不消失
        dialog.setCanceledOnTouchOutside(false);//触碰屏幕以外的区域dialog不消
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                timerHandler.removeMessages(0);
            }
        });
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts exactly six characters; anything else, including empty, gets a toast and
                // leaves the dialog open.
                if (TextUtils.isEmpty(ctv_content.getStrContent()) || ctv_content.getStrContent().length() != 6) {
                    ToastUtil.show(context, "验证码输入为空");
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    ToastUtil.show(context, "请检测网络是否可用");
                } else {
                    // Sends the typed code with the delivery order, the latest key and the row
                    // position, then shows the activity's loading dialog; the context must be a
                    // SecondSignatureActivity or the cast throws ClassCastException.
                    AllMaterialHttp.INSTANCE.validMsg(context, ctv_content.getStrContent(), rowsBean.getDeliveryOrder(), lastValidCode, position);
                    ((SecondSignatureActivity) context).showLoadingDialog("");
                }
                // The dialog closes and the timer stops even when offline, so the user starts over
                // from the row button.
                dialog.dismiss();
                timerHandler.removeMessages(0);
            }
        });
        dialog.show();
        // The size is set after show(): 280 by 240 dp, converted to pixels.
        dialog.getWindow().setLayout(DensityUtils.dp2px(context, 280), DensityUtils.dp2px(context, 240));
    }

    private void setCodeContent(String content, CustomTextView ctv_content) {
        ctv_content.setTextContent(content);
    }

    /**
     * Confirmation dialog for an action type, where 1 signs directly and 2 discards;
     * onBindViewHolder passes only type 2.
     */
    private void showConfirmDialog(final int type, ScondeListBean.DataBean.RowsBean bean, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sure_cancel, null);
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.AlertDialog).create();
        TextView contentTip = (TextView) view.findViewById(R.id.tv_content);
        contentTip.setText(type == 1 ? context.getString(R.string.materials_sign) : context.getString(R.string.materials_dbandon));
        dialog.setView(view);
        dialog.setCancelable(false);
        // Touching outside dismisses the dialog without any action.
        dialog.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case 1: //签收
                        if (!NetworkUtil.isNetworkAvailable(context)) {
                            ToastUtil.show(context, "请检测网络是否可用");
                        } else {
                            // The sign time is taken when the user confirms, together with the
                            // stored user id and name.
                            String signTime = DateUtils.getCurrentTime();
                            AllMaterialHttp.INSTANCE.signDelivery(context, bean.getDeliveryOrder(), signTime, 302, SpMgr.getUserId(), SpMgr.getUserName());
                        }
                        break;
                    case 2: //弃用
                        if (!NetworkUtil.isNetworkAvailable(context)) {
                            ToastUtil.show(context, "请检测网络是否可用");
                        } else {
                            AllMaterialHttp.INSTANCE.discardDelivery(context, bean.getDeliveryOrder(), 1, 20, SpMgr.getUserId(), position);
                        }
                        break;
                }
                // Closes in every case, including offline, so the user must tap the row button
                // again.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Caches the row's views; the three EllipsizeTextView fields hold the clickable PDF and report
     * links.
     */
    static class DeliveryViewHolder extends RecyclerView.ViewHolder {
        private final TextView numberText;
        private final TextView signButton;
        private final TextView typeText;
        private final TextView brandText;
        private final TextView usePlaceText;
        private final EllipsizeTextView unusedText;
        private final EllipsizeTextView qualityText;
        private final EllipsizeTextView newFlowText;

        public DeliveryViewHolder(View view) {
            super(view);
            numberText = (TextView) view.findViewById(R.id.tv_number);
            signButton = (TextView) view.findViewById(R.id.tv_goSign);
            typeText = (TextView) view.findViewById(R.id.tv_type);
            brandText = (TextView) view.findViewById(R.id.tv_brand);
            usePlaceText = (TextView) view.findViewById(R.id.tv_usedepart);
            unusedText = (EllipsizeTextView) view.findViewById(R.id.tv_unused);
            qualityText = (EllipsizeTextView) view.findViewById(R.id.tv_qualityresult);
            newFlowText = (EllipsizeTextView) view.findViewById(R.id.tv_newflow);
        }
    }

    /**
     * Span tying one of three link actions to a row; it is an inner class so it can use the
     * adapter's context.
     */
    class PdfLinkSpan extends ClickableSpan {

        private final int actionType;
        private final ScondeListBean.DataBean.RowsBean rowsBean;

        public PdfLinkSpan(int type, ScondeListBean.DataBean.RowsBean rowsBean) {
            super();
            this.rowsBean = rowsBean;
            this.actionType = type;
        }

        @Override
        public void onClick(@NonNull View widget) {
            switch (actionType) {
                case 1:
                    // An empty id shows a toast instead of opening a viewer.
                    if (TextUtils.isEmpty(rowsBean.getOldPdf())) {
                        ToastUtil.show(context, "空的pdf文件");
                    } else {
                        // Builds the download query from the file id, the URL-encoded token and
                        // the user id; Uri.encode percent-encodes characters that would break the
                        // query string.
                        String params = String.format("id=%s&token=%s&uid=%s", rowsBean.getOldPdf(), Uri.encode(SpMgr.getToken()), SpMgr.getUserId());
                        String ddfUrl = AllMaterialHttp.INSTANCE.getDdfUrl("/ot/download?", params);
                        PDFViewActivity.startActivity(context, ddfUrl, false);
                    }
                    break;
                case 2: //二签-质检报告
                    // Opens the quality inspection screen for this delivery order, passed under
                    // the extra key "order".
                    Intent intent = new Intent(context, QualityInspectionActivity.class);
                    intent.putExtra("order", rowsBean.getDeliveryOrder());
                    context.startActivity(intent);
                    break;
                case 3:
                    if (TextUtils.isEmpty(rowsBean.getNewPdf())) {
                        ToastUtil.show(context, "空的pdf文件");
                    } else {
                        // The new PDF uses a different download path and passes its key as
                        // objectName, where the old PDF uses id.
                        String params = String.format("objectName=%s&token=%s&uid=%s", rowsBean.getNewPdf(), Uri.encode(SpMgr.getToken()), SpMgr.getUserId());
                        String ddfUrl = AllMaterialHttp.INSTANCE.getDdfUrl("/dfs/download?", params);
                        PDFViewActivity.startActivity(context, ddfUrl, false);
                    }
                    break;
            }
        }
    }
}
