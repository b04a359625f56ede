/*
 * Gives the chat list's view holders their shared behaviour. The adapter passes in the current
 * message list through refreshData, which initTimeStampShow and getImgList then read. Voice
 * playback keeps one MediaPlayer plus the id and animation of the playing message, so only one
 * voice plays at a time, and stopVoice runs before another starts. The long-press copy menu is
 * kept in menuWindow, so a new press closes the old one. Resending a failed message goes to
 * NSDKMsgUtils, followed by a request to the listener for a full redraw.
 */
package cn.lorrolor.newchatwindow.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.emoji.XNEmotion;
import cn.lorrolor.newchatwindow.adapter.bubble.BubbleTool;
import cn.lorrolor.newchatwindow.adapter.itemholder.BaseHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.LeftPicTextHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.LeftTextHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.RightTextHolder;
import cn.lorrolor.picture.ShowPictureActivity;
import cn.lorrolor.uiview.ImgListBean;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.common.XNExplorerActivity;
import cn.lorrolor.utils.entity.NMsg;
import cn.lorrolor.video.XNVideoPlayer;

/**
 * What the message holders share: time stamps, send status, text with emoji, pictures, voice
 * playing, copying, links and the picture list of the conversation.
 */
public class MsgTools {

    /** Show a time stamp when a message comes this long after the one before it. */
    private static final long TIME_STAMP_GAP = 3 * 60 * 1000L;

    /** Asks the adapter for a full redraw. */
    public interface OnToolListener {
        void T_NotifyDataSetChanged();
    }

    private final Context context;
    /**
     * Starts empty so position checks work before refreshData; refreshData stores the given list
     * itself, so later changes to that list show here.
     */
    private List<NMsg> data = new ArrayList<>();
    private OnToolListener onToolListener;
    private BubbleTool bubbleTool;

    /** The copy menu of a long-pressed message, while it is shown. */
    public PopupWindow menuWindow;
    /** Set once the list holds a message of the host's own (custom) kind. */
    public boolean isCustomMsg;

    /**
     * Only one player at a time: playVoice creates it, and stopVoice stops, releases and clears
     * it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The id of the message whose voice is playing; a tap on that same message stops it instead of
     * restarting it.
     */
    private String playingMsgId;
    private ImageView playingAnim;

    public MsgTools(Context context) {
        this.context = context;
    }

    public void setOnToolListener(OnToolListener listener) {
        this.onToolListener = listener;
    }

    public void setBubbleTool(BubbleTool bubbleTool) {
        this.bubbleTool = bubbleTool;
    }

    public void refreshData(List<NMsg> data) {
        // A null list becomes an empty one, so loops and size checks never meet null.
        this.data = data == null ? new ArrayList<NMsg>() : data;
    }

    private int dp(float v) {
        // Converts dp to pixels with the screen density, truncating the result; at density 2.0,
        // dp(14) is 28.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
    }

    // ------------------------------------------------------------------ time and status

    /** Shows the message's time when it is the first or comes long after the one before it. */
    public void initTimeStampShow(TextView tv, NMsg msg, int position) {
        if (tv == null || msg == null) return;
        // Position 0, or a position past the list, always shows a stamp. Otherwise the gap to the
        // previous message must exceed three minutes: a gap of 181000 ms shows a stamp, and
        // exactly 180000 ms does not.
        boolean show = position <= 0 || position > data.size()
                || msg.msgTime - data.get(position - 1).msgTime > TIME_STAMP_GAP;
        // A message with no time (zero or negative) never shows a stamp.
        if (!show || msg.msgTime <= 0) {
            tv.setVisibility(View.GONE);
            return;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(msg.msgTime);
        // Same year and same day of year counts as today and shows only hours and minutes; any
        // other day adds the month and day.
        boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        String pattern = today ? "HH:mm" : "MM-dd HH:mm";
        tv.setText(new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(msg.msgTime)));
        tv.setVisibility(View.VISIBLE);
    }

    /** Sending: the progress; failed: the retry mark (tap resends); sent: neither. */
    public void showSendStatus(final NMsg msg, ProgressBar progress, LinearLayout failed) {
        if (msg == null) return;
        // sendStatus 0 shows the progress bar and 2 shows the failed mark; any other value hides
        // both.
        if (progress != null) progress.setVisibility(msg.sendStatus == 0 ? View.VISIBLE : View.GONE);
        if (failed != null) {
            failed.setVisibility(msg.sendStatus == 2 ? View.VISIBLE : View.GONE);
            // The listener is set even while the mark is hidden, since a hidden view receives no
            // taps.
            failed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendFailed(msg);
                }
            });
        }
    }

    /** Sends a failed message again. */
    public void sendFailed(NMsg msg) {
        // Hands the message to NSDKMsgUtils for resending, then asks the adapter for a full
        // redraw.
        NSDKMsgUtils.getInstance().resendMsg(msg);
        if (onToolListener != null) onToolListener.T_NotifyDataSetChanged();
    }

    /** The visitor's own head: his portrait (setUsersHeadIcon) when the host gave one. */
    public void setUserIconClickListener(View userHead) {
        GlobalUtil util = GlobalUtilFactory.getGlobalUtil();
        if (!(userHead instanceof ImageView) || util == null) return;
        // A bitmap portrait wins over a resource icon; with neither, the view keeps whatever it
        // already showed.
        if (util.vistorPortrait != null) {
            ((ImageView) userHead).setImageBitmap(util.vistorPortrait);
        } else if (util.vistorIcon != 0) {
            ((ImageView) userHead).setImageResource(util.vistorIcon);
        }
    }

    // ------------------------------------------------------------------ text

    /** The text of a message: plain, or the "text" parts of a JSON array. */
    private static String textOf(NMsg msg) {
        String content = msg.msgContent == null ? "" : msg.msgContent;
        String trimmed = content.trim();
        // Only content starting with "[" is tried as JSON. For
        // [{"text":"hi"},{"img":"x"},{"text":"!"}] the result is "hi!", because entries without
        // text, or that are not objects, are skipped.
        if (trimmed.startsWith("[")) {
            try {
                JSONArray array = new JSONArray(trimmed);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    if (o != null && o.has("text")) sb.append(o.optString("text"));
                }
                return sb.toString();
            } catch (Exception ignored) {
            }
        }
        // Plain content, or JSON that fails to parse, is returned untrimmed as stored.
        return content;
    }

    /**
     * Puts the message's text (emoji as images) in the holder's content view; web addresses in it
     * become links that open through {@link #textUrlClick}.
     */
    public void setTextContent(BaseHolder holder, NMsg msg, int type) {
        TextView tv = null;
        // Only these three holder types have a text view; for any other holder tv stays null and
        // the method returns.
        if (holder instanceof RightTextHolder) tv = ((RightTextHolder) holder).sdk_tvContent;
        else if (holder instanceof LeftTextHolder) tv = ((LeftTextHolder) holder).tvContent;
        else if (holder instanceof LeftPicTextHolder) tv = ((LeftPicTextHolder) holder).tvContent;
        if (tv == null || msg == null) return; // a custom message's view is the host's
        String text = textOf(msg);
        try {
            // The emoji spans come first, and the link spans are then added to the same builder.
            SpannableStringBuilder shown = XNEmotion.getInstance().getExpressionString(context, text);
            Matcher m = Patterns.WEB_URL.matcher(shown);
            while (m.find()) {
                // The match is cut at the first character outside printable ASCII (! to ~), so an
                // address is not extended into non-ASCII text that follows it. The span then
                // covers only the kept length, counted from the match start.
                final String url = m.group().replaceFirst("(?s)[^!-~].*", ""); // an address ends where URL characters end
                shown.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        textUrlClick(widget.getContext(), url);
                    }
                }, m.start(), m.start() + url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv.setText(shown);
        } catch (Exception e) {
            // If spanning fails, the raw text is shown without emoji images or links.
            tv.setText(text);
        }
    }

    /** Opens a link of a message: the host's listener, or the in-app browser. */
    public void textUrlClick(Context ctx, String url) {
        if (TextUtils.isEmpty(url)) return;
        // A host listener takes over entirely, and the in-app browser then never opens.
        if (NSDKMsgUtils.getInstance()._urlClickListener != null) {
            NSDKMsgUtils.getInstance()._urlClickListener.onUrlClick(url);
            return;
        }
        Intent intent = new Intent(ctx, XNExplorerActivity.class);
        intent.putExtra("urlintextmsg", url);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(ctx instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /** A long press on a message offers to copy its text (and tells the host's listener). */
    public void initCopyFunction(View list, final View content, int type, int position, final NMsg msg) {
        if (content == null || msg == null) return;
        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The text is read at press time; for JSON content only the "text" parts are
                // offered and copied.
                final String text = textOf(msg);
                if (NSDKMsgUtils.getInstance()._msgLongClickListener != null) {
                    NSDKMsgUtils.getInstance()._msgLongClickListener.onMsgLongClick(text);
                }
                TextView copy = new TextView(context);
                copy.setText(android.R.string.copy);
                copy.setTextColor(Color.WHITE);
                copy.setPadding(dp(14), dp(8), dp(14), dp(8));
                copy.setBackgroundColor(0xCC333333);
                // Only one copy menu at a time: an open one closes before the new one replaces it.
                if (menuWindow != null) menuWindow.dismiss();
                // The last argument makes the popup focusable, so taps outside it and back can
                // dismiss it.
                menuWindow = new PopupWindow(copy, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                menuWindow.setOutsideTouchable(true);
                copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The clip is labelled "message" and holds the text from textOf, without
                        // the spans shown on screen.
                        if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("message", text));
                        if (menuWindow != null) menuWindow.dismiss();
                        menuWindow = null;
                    }
                });
                // Places the menu above the content near its horizontal middle: up by the
                // content's height plus 40 dp, and 24 dp left of the centre.
                menuWindow.showAsDropDown(content, content.getWidth() / 2 - dp(24), -content.getHeight() - dp(40),
                        Gravity.START);
                return true;
            }
        });
    }

    // ------------------------------------------------------------------ pictures and video

    /**
     * Loads a picture: the first source (local file or address) if there is one, else the second.
     * Mode 5 plays a gif; the others show a still picture.
     */
    public void loadPicture(int mode, String first, String second, ImageView view, int defaultRes) {
        if (view == null) return;
        // The first source wins only if it starts with "http" or names an existing file; otherwise
        // the second is used as it is, without a check.
        String source = !TextUtils.isEmpty(first) && (first.startsWith("http") || new File(first).exists()) ? first : second;
        if (TextUtils.isEmpty(source)) {
            if (defaultRes != 0) view.setImageResource(defaultRes);
            return;
        }
        // Any source not starting with "http" is loaded as a file.
        Object model = source.startsWith("http") ? source : new File(source);
        try {
            if (mode == 5) {
                // defaultRes serves as both the placeholder and the error image; in this mode the
                // picture is decoded as an animated gif.
                Glide.with(context).load(model).asGif().placeholder(defaultRes).error(defaultRes).into(view);
            } else {
                Glide.with(context).load(model).placeholder(defaultRes).error(defaultRes).into(view);
            }
        } catch (Exception e) {
            if (defaultRes != 0) view.setImageResource(defaultRes);
        }
    }

    /** A picture bubble is at most a third of the screen wide (and as high as wide). */
    public void limitWidthHeight(int width, int height, ViewGroup.LayoutParams params) {
        if (params == null) return;
        // On a 1080-pixel-wide screen at density 3, max is 360 and min is 120.
        int max = context.getResources().getDisplayMetrics().widthPixels / 3;
        int min = dp(40);
        // Unknown sizes give a square of the maximum side.
        if (width <= 0 || height <= 0) {
            params.width = max;
            params.height = max;
            return;
        }
        // Scales down, never up, keeping the aspect ratio: 1200×600 with max 360 gives scale 0.3,
        // so 360×180. A 200×100 picture keeps scale 1, but its height is raised to the 120
        // minimum.
        float scale = Math.min(1f, (float) max / Math.max(width, height));
        params.width = Math.max(min, (int) (width * scale));
        params.height = Math.max(min, (int) (height * scale));
    }

    /** A tap on a picture opens it large. */
    public void showBigPicture(View picture, final NMsg msg) {
        if (picture == null || msg == null) return;
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowPictureActivity.class);
                // Prefers the remote address; the local path is also sent, as a separate extra.
                String source = !TextUtils.isEmpty(msg.sourceUrl) ? msg.sourceUrl : msg.filePath;
                String name = msg.msgContent == null ? "" : msg.msgContent;
                int dot = name.lastIndexOf('.');
                intent.putExtra("picturesource", source);
                intent.putExtra("picName", name);
                // The extension comes after the content's last dot, so "photo.png" gives "png"; a
                // name with no dot defaults to "jpg".
                intent.putExtra("pictureextension", dot >= 0 ? name.substring(dot + 1) : "jpg");
                intent.putExtra("picturelocal", msg.filePath);
                context.startActivity(intent);
            }
        });
    }

    /** The pictures of the conversation, for the picture gallery. */
    public LinkedHashSet<ImgListBean> getImgList() {
        LinkedHashSet<ImgListBean> set = new LinkedHashSet<>();
        for (NMsg m : data) {
            // Only type 12 messages count; the set keeps list order and drops entries that
            // ImgListBean treats as equal.
            if (m.msgType == 12) {
                set.add(new ImgListBean(m.filePath, m.sourceUrl, m.msgID));
            }
        }
        return set;
    }

    /** Plays a video message (the local file when there is one). */
    public void playVideo(Context ctx, String url, String localPath) {
        Intent intent = new Intent(ctx, XNVideoPlayer.class);
        // Null paths are sent as empty strings.
        intent.putExtra("videourl", url == null ? "" : url);
        intent.putExtra("localpath", localPath == null ? "" : localPath);
        if (!(ctx instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    // ------------------------------------------------------------------ voice

    /** The length of a voice message, its bubble growing with it. */
    public void setVoiceLength2UI(View bubble, TextView length, NMsg msg) {
        if (msg == null) return;
        // Rounded to whole seconds with a floor of 1, so a zero length still shows 1''.
        int seconds = Math.max(1, Math.round(msg.voiceLength));
        if (length != null) length.setText(seconds + "''");
        if (bubble != null && bubble.getLayoutParams() != null) {
            int min = dp(70);
            int max = context.getResources().getDisplayMetrics().widthPixels / 2;
            // Width grows linearly from 70 dp to half the screen over the first 60 seconds, then
            // stays there. With min 210 px and max 540 px, 30 seconds gives 210 + 330·30/60 = 375
            // px.
            bubble.getLayoutParams().width = Math.min(max, min + (max - min) * Math.min(seconds, 60) / 60);
            bubble.requestLayout();
        }
    }

    /** A tap on a voice bubble plays it (the local file, else its address); a second tap stops it. */
    public void clickToPlayVoice(int type, View bubble, final ImageView anim, final NMsg msg, int position) {
        if (bubble == null || msg == null) return;
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before stopVoice clears playingMsgId: a tap on the playing message only
                // stops it, and any other tap switches to the new one.
                boolean same = msg.msgID != null && msg.msgID.equals(playingMsgId);
                stopVoice();
                if (!same) playVoice(msg, anim);
            }
        });
    }

    private void playVoice(NMsg msg, ImageView anim) {
        // The local file is used only if it exists, otherwise the address; with neither, nothing
        // plays and the state stays as stopVoice left it.
        String source = !TextUtils.isEmpty(msg.filePath) && new File(msg.filePath).exists() ? msg.filePath : msg.sourceUrl;
        if (TextUtils.isEmpty(source)) return;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(source);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopVoice();
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Starts only if this player is still the current one, so a player replaced
                    // during async preparation stays silent.
                    if (mp == mediaPlayer) mp.start();
                }
            });
            mediaPlayer.prepareAsync();
            // Recorded before preparation completes, so a second tap during loading already counts
            // as a stop.
            playingMsgId = msg.msgID;
            playingAnim = anim;
            if (anim != null) {
                Drawable d = anim.getDrawable();
                if (d instanceof AnimationDrawable) ((AnimationDrawable) d).start();
            }
        } catch (Exception e) {
            // A bad source or player error resets all playback state.
            stopVoice();
        }
    }

    public void stopVoice() {
        if (mediaPlayer != null) {
            try {
                // stop can throw in some player states; the player is released regardless.
                mediaPlayer.stop();
            } catch (Exception ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (playingAnim != null) {
            Drawable d = playingAnim.getDrawable();
            // Stops the animation and returns it to its first frame.
            if (d instanceof AnimationDrawable) {
                ((AnimationDrawable) d).stop();
                ((AnimationDrawable) d).selectDrawable(0);
            }
            playingAnim = null;
        }
        // Cleared last, so after stopVoice no message counts as playing.
        playingMsgId = null;
    }
}
