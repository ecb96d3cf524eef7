/*
 * Full-screen popup that asks the user to accept the privacy policy and service terms, built from
 * the pop_permission layout. The constructor inflates the layout and styles the body text so its
 * two bracketed titles open web pages. It also wires the accept and deny views to a listener that
 * is set afterwards through setPopPermissionActionListener. The link URLs come from UrlUtil
 * according to the channel, and show places the window at the origin of the anchor's window.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * <p>
 * 权限协议弹窗
 */
public class PopPermission extends PopupWindow {

    /**
     * Context used to start the browser intents from the link spans.
     */
    private final Context mContext;
    /**
     * Null until set; accept and deny clicks made before then do nothing.
     */
    private IPopPermissionActionListener iPopPermissionActionListener;

    public PopPermission(Context context) {
        mContext = context;
        // Both dimensions match the parent, so the popup covers the whole window it is shown over.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_permission, null);
        setContentView(contentView);
        // With clipping disabled, the window may extend past the screen bounds instead of being
        // kept inside them.
        setClippingEnabled(false);

        TextView tvContent = contentView.findViewById(R.id.tv_content);
        initTvContent(context, tvContent);
        TextView tvPermissionAccess = contentView.findViewById(R.id.tv_permission_access);
        TextView tvPermissionDeny = contentView.findViewById(R.id.tv_permission_deny);
        // Clicks only forward to the listener; nothing here dismisses the popup, which is left to
        // the listener or caller.
        tvPermissionAccess.setOnClickListener(v -> {
            //点击了同意
            if (iPopPermissionActionListener != null) {
                iPopPermissionActionListener.onPermissionGrant();
            }
        });
        tvPermissionDeny.setOnClickListener(v -> {
            //点击了拒绝
            if (iPopPermissionActionListener != null) {
                iPopPermissionActionListener.onPermissionDeny();
            }
        });
    }


    public void setPopPermissionActionListener(IPopPermissionActionListener iPopPermissionActionListener) {
        this.iPopPermissionActionListener = iPopPermissionActionListener;
    }

    public void show(View anchor) {
        // The anchor only supplies the window to attach to; NO_GRAVITY with offsets 0 and 0 puts
        // the popup at that window's origin.
        showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
    }

    public interface IPopPermissionActionListener {

        /**
         * 用户同意授权
         */
        void onPermissionGrant();

        /**
         * 用户拒绝授权
         */
        void onPermissionDeny();

    }

    /**
     * 增加用户协议和隐私政策协议
     */
    private void initTvContent(final Context context, TextView tvContent) {
        SpannableStringBuilder span = new SpannableStringBuilder();
        String sPrivacy = "《隐私政策》";
        String sUserService = "《服务协议》";
        String sContentAll = context.getResources().getString(R.string.permission_content);
        // The string resource must contain both bracketed titles, since indexOf returns -1
        // otherwise and setSpan rejects a negative start. Each title is six characters long, so a
        // title starting at 12 gets a span from 12 to 18, end exclusive.
        int indexPrivacyStart = sContentAll.indexOf(sPrivacy);
        int indexPrivacyEnd = indexPrivacyStart + sPrivacy.length();
        int indexUserServiceStart = sContentAll.indexOf(sUserService);
        int indexUserServiceEnd = indexUserServiceStart + sUserService.length();
        SpannableString spStrContent = new SpannableString(sContentAll);
        // Overriding updateDrawState without calling super drops the default link colour and
        // underline, so a separate colour span is set on the same range.
        spStrContent.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    String url = UrlUtil.getUrlForPrivacyPolicy(context);
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Launch errors, such as no activity able to handle the URL, are caught and
                    // dropped here, while the terms link below prints them.
                    if (mContext != null) {
                        mContext.startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, indexPrivacyStart, indexPrivacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spStrContent.setSpan(
                new ForegroundColorSpan(Color.parseColor("#276DFC")),
                indexPrivacyStart,
                indexPrivacyEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spStrContent.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    String url = UrlUtil.getUrlForTermOfUse(context);
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (mContext != null) {
                        mContext.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, indexUserServiceStart, indexUserServiceEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The terms title gets its own colour value, separate from the privacy title's.
        spStrContent.setSpan(
                new ForegroundColorSpan(Color.parseColor("#3F77FD")),
                indexUserServiceStart,
                indexUserServiceEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        span.append(spStrContent);
        tvContent.setText(span);
        // LinkMovementMethod routes taps on the text to the ClickableSpan onClick handlers;
        // without it the titles would not respond.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
