/*
 * Shows one information article chosen by the "informationId" intent extra: its title, time,
 * author, a body in a web view, and the first comments below. Every onResume requests the details
 * and the comment list again. The details response fills the header and the like and favorite
 * icons, and the comments response refills commentList in place. The like, favorite and share
 * buttons do nothing until details is non-null, and the like, comment and favorite buttons send a
 * logged-out user to LoginActivity. Comment rows are handled by CommentItemClickListener and its
 * helper classes, which read this activity's package-private fields.
 */
package com.pelrevio.www.ui.other;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.CommentAdapter;
import com.pelrevio.www.bean.Comment;
import com.pelrevio.www.bean.CommentList;
import com.pelrevio.www.bean.Information;
import com.pelrevio.www.bean.InformationDetails;
import com.pelrevio.www.bean.WebShare;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.cookbar.InformationCommentListActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.ImageUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.view.share.CommentPopup;
import com.pelrevio.www.view.share.SharePopup;
import com.pelrevio.www.widget.MyWebView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.config.ApiUrls;
import app.config.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformationActivity extends BasicActivity {
    /**
     * Created and registered in initView; shareToWeChat checks for the app through it and sends
     * its requests with it.
     */
    private IWXAPI wxApi;
    private ImageView shareIcon, collectIcon, commentIcon, zanIcon, moreCommentIcon;
    private TextView titleView;
    /**
     * Package-private so CommentMenuListener can use its root view as the parent for popups.
     */
    MyWebView webView;
    private ListView commentListView;
    private TextView timeView, authorView;
    private Tencent tencent;
    /**
     * Sent in every request made here and passed to CommentAdapter and the comment list screen; it
     * is null if the intent carried no such extra.
     */
    String informationId;
    private SharePopup shareDialog;
    /**
     * Null until the first successful details response; the like, favorite and share click
     * handlers do nothing while it is null, and the like and favorite responses write their new
     * flags back into it.
     */
    private InformationDetails details;
    /**
     * One list instance shared with CommentAdapter and indexed by CommentItemClickListener;
     * renderComments clears and refills it rather than replacing it, so both keep seeing the
     * current rows.
     */
    List<Comment> commentList;
    private CommentAdapter commentAdapter;
    private CommentPopup commentDialog;
    private TextView moreButton;

    @Override
    public void initView() {
        // 将应用的appId注册到微信
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // QQ分享
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        // Read before setContentView; every request below depends on it.
        informationId = getIntent().getStringExtra("informationId");
        setContentView(R.layout.activity_information);
        commentList = new ArrayList<>();
        titleView = (TextView) findViewById(R.id.tv_zixuntitle);
        timeView = (TextView) findViewById(R.id.tv_zixuntime);
        authorView = (TextView) findViewById(R.id.tv_author);
        webView = (MyWebView) findViewById(R.id.content_webview);
        // Making the comment list visible is tied to the web view's page-finished callback, so it
        // follows the article body rather than the details response.
        webView.setCallBack(new MyWebView.PageLoadCallBack(){
            @Override public void onPageLoadFinish() {
                commentListView.setVisibility(View.VISIBLE);
            }
        });
        commentListView = (ListView) findViewById(R.id.lv_pingl);
        CommonUtils.setListViewHeightBasedOnChildren(commentListView);
        moreButton = (TextView) findViewById(R.id.tv_more);
        moreCommentIcon = (ImageView) findViewById(R.id.iv_pinglmore);
        zanIcon = (ImageView) findViewById(R.id.iv_dianzan);
        commentIcon = (ImageView) findViewById(R.id.iv_pingl);
        collectIcon = (ImageView) findViewById(R.id.iv_shoucang);
        shareIcon = (ImageView) findViewById(R.id.iv_fengxiang);
        commentListView.setDividerHeight(0);
        commentAdapter = new CommentAdapter(this);
        commentAdapter.setList(commentList);
        commentAdapter.setInformationId(informationId);
        commentListView.setAdapter(commentAdapter);
        // Height is recomputed once the adapter is attached, and again in renderComments after
        // every refill, so the list's height follows its rows.
        CommonUtils.setListViewHeightBasedOnChildren(commentListView);

        commentListView.setOnItemClickListener(new CommentItemClickListener(this));
        WebSettings settings = webView.getSettings();
        // JavaScript is on both for the HTML body and for pages opened by address; LOAD_NO_CACHE
        // makes the web view fetch from the network instead of reusing cached copies.
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

    }

    /**
     * Requests the article for informationId with currentPage fixed at 1. The helper's own dialog
     * is switched off, and the loading dialog from CommonUtils is dismissed, if showing, on both
     * success and failure before the response goes to showDetails.
     */
    private void loadDetails() {
        Map<String, String> params = new HashMap<>();
        params.put("info_id", informationId);
        params.put("currentPage", 1 + "");
        HttpHelpImp okUtils =
            new HttpHelpImp(context, ApiUrls.INFO_DETAIL_URL);
        okUtils.setIsShowDialog(false);
        okUtils.setPostParams("requestmodel", params);
        final Dialog loadingDialog = CommonUtils.getLoading(InformationActivity.this);
        HttpManager.httpPost(okUtils, this,new OkHttpListener(){
            public void onFail(int state, String error) {
                if(loadingDialog!=null&&loadingDialog.isShowing())
                    loadingDialog.dismiss();
                // The dialog is closed before the base listener's failure handling runs.
                super.onFail(state, error);
            }
            @Override public void onSuccess(int state, String response) {
                if(loadingDialog!=null&&loadingDialog.isShowing())
                    loadingDialog.dismiss();
                Logger.e("InformationActivity", " String response-->" + response);
                showDetails(response);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so coming back from login, the comment list screen or
        // a share refreshes the icons and the comments.
        loadDetails();
        HttpComment();
    }

    private void showDetails(String response) {
        Logger.i("InformationActivity", "webresponse:" + response);
        // jsonToObject can yield null, which ends the method without touching the views.
        Information webModel = CommonUtils.jsonToObject(response, Information.class);
        if (webModel == null) {
            return;
        }
        String op = webModel.getOp_flag();
        // Any op flag other than "success" leaves details and all views as they were.
        if (op.equals("success")) {
            details = webModel.getInformationDetails();
            timeView.setText(details.getAddTime());
            authorView.setText(" " + details.getAuthor());
            // 标题中含有“#”时，“#”后面是要加载的网页地址
            String title=details.getTitle();
            // Without a '#', the title is shown whole and the content string is rendered as HTML
            // with a null base URL.
            if(!title.contains("#")){
                titleView.setText(details.getTitle());
                webView.loadDataWithBaseURL(null, details.getContent(), "text/html", "utf-8", null);
            }else{
                try{
                    // For "News#page" the title shows "News" and the web view loads "page". For
                    // "News#", split drops the trailing empty part, so tit[1] throws and is
                    // caught: the title is set but nothing is loaded. Extra parts, as in "a#b#c",
                    // are ignored.
                    String[] tit=title.split("#");
                    titleView.setText(tit[0]);
                    webView.loadUrl(tit[1]);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // Returning true for ACTION_MOVE consumes drags before the web view's own touch
            // handling sees them, while taps and other actions still reach it.
            webView.setOnTouchListener(new View.OnTouchListener(){

                @Override public boolean onTouch(View v, MotionEvent event) {
                    return event.getAction() == MotionEvent.ACTION_MOVE;
                }

            });
            String favFlag = details.getFavFlag();
            // Only "true" changes the icon; any other value leaves whatever icon is already set.
            if (favFlag.equals("true")) {
                collectIcon.setImageResource(R.drawable.redcollectinfo);
            }
            String dzFlag = details.getThumbFlag();
            Logger.i("InformationActivity", "dzflag" + dzFlag);
            // Same rule for the like icon; the plain like icon is put back only by
            // handleCancelZanResponse.
            if (dzFlag.equals("true")) {
                zanIcon.setImageResource(R.drawable.redinfo_dianzan);
            }
        }
    }

    @Override
    public void setListener() {
        // This button and moreCommentIcon both open the full comment list for the same
        // informationId.
        moreButton.setOnClickListener(new View.OnClickListener(){

            @Override public void onClick(View v) {
                Intent intent = new Intent(InformationActivity.this, InformationCommentListActivity.class);
                intent.putExtra("informationId", informationId);
                startActivity(intent);
            }

        });
        moreCommentIcon.setOnClickListener(new View.OnClickListener(){

            @Override public void onClick(View v) {
                Intent intent = new Intent(InformationActivity.this, InformationCommentListActivity.class);
                intent.putExtra("informationId", informationId);
                startActivity(intent);
            }

        });
        zanIcon.setOnClickListener(new View.OnClickListener(){

            @Override public void onClick(View v) {
                // A click for which isFastClick reports true is dropped; the comment and favorite
                // buttons use the same guard.
                if (CommonUtils.isFastClick()) return;

                if (!AppPreferences.getAppIsLogin()) {
                    startActivity(new Intent(InformationActivity.this, LoginActivity.class));
                    return;
                }
                if (details != null) {
                    String dzFlag = details.getThumbFlag();
                    Logger.i("InformationActivity", "dzflag2" + dzFlag);
                    // The current thumbFlag decides the direction: "true" cancels, anything else
                    // likes. The empty id goes unused because type "information" sends no replyId.
                    if (dzFlag.equals("true")) {
                        cancelZan("information","");
                    } else {
                        zan("information","");
                    }
                }

            }

        });
        commentIcon.setOnClickListener(new View.OnClickListener(){

            @Override public void onClick(View v) {
                if (CommonUtils.isFastClick()) return;
                if (!AppPreferences.getAppIsLogin()) {
                    startActivity(new Intent(InformationActivity.this, LoginActivity.class));
                    return;
                }
                if (commentDialog == null) {
                    showCommentDialog();
                } else {
                    commentDialog.show((FrameLayout) webView.getRootView());
                }
            }

        });
        collectIcon.setOnClickListener(new View.OnClickListener(){

            @Override public void onClick(View v) {
                if (CommonUtils.isFastClick()) return;
                if (!AppPreferences.getAppIsLogin()) {
                    Intent intent = new Intent(InformationActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if (details != null) {
                    String favFlag = details.getFavFlag();
                    // Favoriting only goes one way: an already set flag shows a toast and sends
                    // nothing.
                    if (favFlag.equals("true")) {
                        CommonUtils.Toast("已关注");
                        return;
                    } else {
                        favorite();
                    }
                }

            }

        });
        shareIcon.setOnClickListener(new View.OnClickListener(){

            @Override public void onClick(View v) {
                if (shareDialog == null) {
                    // 详情尚未加载
                    if (details == null) return;
                    final WebShare share = new WebShare();
                    share.setShareTitle(details.getTitle());
                    share.setShareContent(details.getTitle());
                    // The id is appended as a query parameter, so id 42 gives INFO_SHARE_PAGE_URL
                    // followed by "?info_id=42"; title and content both take the article title.
                    share.setShareUrl(ApiUrls.INFO_SHARE_PAGE_URL + "?info_id=" + informationId);
                    share.setImageUrl("https://assets.example/activity/share.jpg");
                    showShareDialog(share);
                } else {
                    shareDialog.show((FrameLayout) webView.getRootView());
                }
            }

        });
    }

    /**
     * Posts info_id to the favorite endpoint, closing the loading dialog on either outcome before
     * handleFavResponse runs.
     */
    private void favorite() {
        Map<String, String> params = new HashMap<>();
        params.put("info_id", informationId);

        HttpHelpImp okUtils =
            new HttpHelpImp(context, ApiUrls.INFO_FAVORITE_URL);
        okUtils.setPostParams("requestmodel", params);
        final Dialog loadingDialog = CommonUtils.getLoading(this);
        HttpManager.httpPost(okUtils, this,new OkHttpListener(){
            public void onFail(int state, String error) {
                if(loadingDialog!=null&&loadingDialog.isShowing())
                    loadingDialog.dismiss();
                super.onFail(state, error);
            }
            @Override public void onSuccess(int state, String response) {
                if(loadingDialog!=null&&loadingDialog.isShowing())
                    loadingDialog.dismiss();
                Logger.e("InformationActivity", " String response-->" + response);
                handleFavResponse(response);
            }
        });
    }

    /**
     * 处理关注响应
     */
    private void handleFavResponse(String response) {
        Information info = JSON.parseObject(response, Information.class);
        String op = info.getOp_flag();
        if (op.equals("success")) {
            CommonUtils.Toast("关注成功");
            // Recording "true" in details makes the next favorite click stop at the toast without
            // a request.
            details.setFavFlag("true");
            collectIcon.setImageResource(R.drawable.redcollectinfo);
        } else {
            CommonUtils.Toast("关注失败");
        }
    }

    /**
     * 分享到微信
     */
    private void shareToWeChat(final boolean flag, final WebShare share) {

        // Without the WeChat app installed, a toast is shown and no message is built.
        if (!wxApi.isWXAppInstalled()) {
            CommonUtils.Toast("您未安装微信，请先安装微信！");
            return;
        }
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = share.getShareUrl();
        final WXMediaMessage mediaMessage = new WXMediaMessage(wxWebpageObject);
        mediaMessage.title = share.getShareTitle();
        mediaMessage.description = share.getShareContent();
        // The request is built and sent inside onResourceReady, so sending waits for the share
        // image to arrive as a bitmap; a null bitmap still sends the message, with no thumbnail.
        GlideUtils.loadBitmapListener(share.getImageUrl(),new SimpleTarget<Bitmap>(){

            @Override public void onResourceReady(Bitmap bmp,
                                                  com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> itBmp) {

                if (bmp != null) {
                    byte[] btmp = ImageUtils.bmpToByteArray(bmp, true);
                    mediaMessage.thumbData=btmp;
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = mediaMessage;
                // shareFriendCircle passes true and gets scene 1; shareFriend passes false and
                // gets scene 0.
                req.scene = flag ? 1 : 0;
                wxApi.sendReq(req);

            }
        });

    }

    /**
     * The type is followed by the current millisecond count, so "webpage" and 123 give
     * "webpage123"; a null type yields the count alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 分享到QQ
     */
    private void shareToQQ(final WebShare share) {
        // The Bundle keys title, targetUrl, summary and imageUrl are filled from the WebShare.
        final Bundle params = new Bundle();
        params.putString("title", share.getShareTitle());
        params.putString("targetUrl", share.getShareUrl());
        params.putString("summary", share.getShareContent());
        params.putString("imageUrl", share.getImageUrl());

        Logger.i("InformationActivity", "!!!!!!!!" + share.getShareUrl());
        // The QQ call is posted to the main thread handler, skipped if tencent is null, and each
        // outcome is shown as a toast.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (tencent != null) {
                    tencent.shareToQQ(InformationActivity.this, params, new IUiListener() {
                        @Override
                        public void onComplete(Object o) {
                            CommonUtils.Toast("分享成功");
                        }

                        @Override
                        public void onError(UiError uiError) {

                            CommonUtils.Toast("分享失败");
                        }

                        @Override
                        public void onCancel() {

                            CommonUtils.Toast("取消分享");
                        }
                    });
                }
            }

        });
    }

    /**
     * 分享dialog
     * 
     * @param share
     */
    private void showShareDialog(final WebShare share) {
        // 分享
        View rootView = new View(InformationActivity.this);
        // A new popup with a semi-transparent black backing is shown over the web view's root,
        // which must be a FrameLayout. Its listener maps QQ and the two WeChat targets to the
        // methods above, and cancle does nothing.
        rootView.setBackgroundDrawable(new ColorDrawable(0x70000000));
        SharePopup sharePopup = new SharePopup(this, rootView, true, true, true);
        sharePopup.show((FrameLayout) webView.getRootView());
        sharePopup.setListener(new SharePopup.ShareListener(){

            @Override public void shareQQ() {
                shareToQQ(share);// qq分享

            }

            @Override public void shareFriendCircle() {
                shareToWeChat(true, share);// 微信朋友圈

            }

            @Override public void shareFriend() {
                shareToWeChat(false, share);// 微信好友

            }

            @Override public void cancle() {

            }
        });
    }


    /**
     * 处理提交评论响应
     */
    public void parseSubcom(String response) {
        // Public so httpSubCom's callback can reach it; on success it calls HttpComment again, so
        // the new comment appears in the refilled list.
        Information in = JSON.parseObject(response, Information.class);
        String op = in.getOp_flag();
        if (op.equals("success")) {
            CommonUtils.Toast("评论成功");
            HttpComment();
        } else {
            CommonUtils.Toast("评论失败");
        }
    }



    private void showCommentDialog() {
        View rootView = new View(InformationActivity.this);
        rootView.setBackgroundDrawable(new ColorDrawable(0x70000000));
        CommentPopup commentPopup = new CommentPopup(this, rootView);
        commentPopup.show((FrameLayout) webView.getRootView());
        commentPopup.setListener(new CommentPopup.OnCommentListener(){

            @Override public void comm(String comments) {
                // A top-level comment sends empty reply user and reply ids, unlike replies made
                // through CommentSubmitListener.
                httpSubCom(comments, "", "");

            }

        });
    }

    /**
     * Requests at most 5 comments for this article with no page number. Like loadDetails, it turns
     * off the helper's dialog and closes its own on either outcome, then renderComments fills the
     * list.
     */
    public void HttpComment() {

        Map<String, String> params = new HashMap<>();

        params.put("informationId", informationId);

        params.put("pageSize", 5 + "");

        HttpHelpImp okUtils =
            new HttpHelpImp(context, ApiUrls.INFO_COMMENT_LIST_URL);
        okUtils.setIsShowDialog(false);
        okUtils.setPostParams("requestmodel", params);
        final Dialog loadingDialog = CommonUtils.getLoading(this);
        Logger.e("InformationActivity", "informationId-->" + informationId);
        HttpManager.httpPost(okUtils, this,new OkHttpListener(){
            public void onFail(int state, String error) {
                Logger.e("InformationActivity", "error-->" + error);
                if(loadingDialog!=null&&loadingDialog.isShowing())
                    loadingDialog.dismiss();
                super.onFail(state, error);
            }
            @Override public void onSuccess(int state, String response) {
                Logger.e("InformationActivity", "response-->" + response);
                if(loadingDialog!=null&&loadingDialog.isShowing())
                    loadingDialog.dismiss();
                renderComments(response);
            }
        });
    }

    /**
     * The shared list is cleared and refilled only from a success response, so a non-success
     * response keeps the rows shown and the adapter in step with them.
     */
    private void renderComments(String response) {
        Logger.i("InformationActivity", "comresponse:" + response);
        CommentList webModel = JSON.parseObject(response, CommentList.class);
        String op = webModel.getOp_flag();
        if (op.equals("success")) {
            List<Comment> items = webModel.getList();
            // A full page of 5 or more items shows the more button; fewer leave it as it was, and
            // nothing here hides it again.
            if (items.size() >= 5) {
                moreButton.setVisibility(View.VISIBLE);
            }
            commentList.clear();
            commentList.addAll(items);
            commentAdapter.notifyDataSetChanged();
            CommonUtils.setListViewHeightBasedOnChildren(commentListView);
        }


    }

    @Override
    public void fillData() {

    }



    /**
     * Shared by top-level comments and replies; it shows no loading dialog and overrides only
     * onSuccess, so failures get only the base listener's handling.
     */
    public void httpSubCom(String comment, String userId, String replyId) {
        Map<String, String> params = new HashMap<>();
        params.put("informationId", informationId);

        params.put("content", comment);

        params.put("reply_to_user_id", userId);

        params.put("reply_to_reply_id", replyId);

        HttpHelpImp okUtils =
            new HttpHelpImp(context, ApiUrls.INFO_SUBMIT_COMMENT_URL);
        okUtils.setPostParams("requestmodel", params);
        HttpManager.httpPost(okUtils, this,new OkHttpListener(){
            @Override public void onSuccess(int state, String response) {
                Logger.e("InformationActivity", " String response-->" + response);
                parseSubcom(response);
            }
        });
    }

    private void zan(final String flag, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("informationId", informationId);
        // Any flag other than "information" sends a reply like with replyId. This activity only
        // calls it with "information", so type is "information" and no replyId is sent.
        if (flag.equals("information")) {
            params.put("type", "information");
        } else {
            params.put("type", "reply");
            params.put("replyId", id);
        }
        params.put("opType", "zan");
        HttpHelpImp okUtils =
            new HttpHelpImp(context, ApiUrls.INFO_ZAN_URL);
        okUtils.setPostParams("requestmodel", params);
        final Dialog loadingDialog = CommonUtils.getLoading(this);
        HttpManager.httpPost(okUtils, this,new OkHttpListener(){
            public void onFail(int state, String error) {
                if(loadingDialog!=null&&loadingDialog.isShowing())
                    loadingDialog.dismiss();
                super.onFail(state, error);
            }
            @Override public void onSuccess(int state, String response) {
                if(loadingDialog!=null&&loadingDialog.isShowing())
                    loadingDialog.dismiss();
                Logger.e("InformationActivity", " String response-->" + response);
                handleZanResponse(response);
            }
        });
    }

    /**
     * 处理点赞响应
     */
    private void handleZanResponse(String response) {
        Information info = JSON.parseObject(response, Information.class);
        String op = info.getOp_flag();
        if (op.equals("success")) {
            CommonUtils.Toast("点赞成功");
            // Setting thumbFlag to "true" makes the next click on the like icon go to cancelZan.
            details.setThumbFlag("true");
            zanIcon.setImageResource(R.drawable.redinfo_dianzan);
        } else {
            CommonUtils.Toast("点赞失败");
        }
    }

    /**
     * Builds the same request as zan with opType "cancel", and hands its response to
     * handleCancelZanResponse.
     */
    private void cancelZan(final String flag, String id) {
        Map<String, String> params = new HashMap<>();
        params.put("informationId", informationId);
        if (flag.equals("information")) {
            params.put("type", "information");
        } else {
            params.put("type", "reply");
            params.put("replyId", id);
        }
        params.put("opType", "cancel");
        HttpHelpImp okUtils =
            new HttpHelpImp(context, ApiUrls.INFO_ZAN_URL);
        okUtils.setPostParams("requestmodel", params);
        final Dialog loadingDialog = CommonUtils.getLoading(this);
        HttpManager.httpPost(okUtils, this,new OkHttpListener(){
            public void onFail(int state, String error) {
                if(loadingDialog!=null&&loadingDialog.isShowing())
                    loadingDialog.dismiss();
                super.onFail(state, error);
            }
            @Override public void onSuccess(int state, String response) {
                if(loadingDialog!=null&&loadingDialog.isShowing())
                    loadingDialog.dismiss();
                handleCancelZanResponse(response);
            }
        });
    }

    /**
     * 处理取消点赞响应
     */
    private void handleCancelZanResponse(String response) {
        Information info = JSON.parseObject(response, Information.class);
        String op = info.getOp_flag();
        if (op.equals("success")) {
            CommonUtils.Toast("取消点赞成功");
            // "false" sends the next like click back to zan, and the plain icon replaces the red
            // one.
            details.setThumbFlag("false");
            zanIcon.setImageResource(R.drawable.info_dianzan);
        } else {
            CommonUtils.Toast("取消点赞失败");
        }
    }
}
