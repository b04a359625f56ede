/*
 * Loads the emoji table once, splits it into pages for a picker, and turns bracketed tokens in
 * text into inline ImageSpans. initEmotionFunction must run first: it parses the file lines into
 * emojiMap and emojis, builds emojiLists, then reads the screen size to set the static
 * inSampleSize that addFace and dealExpression scale by. The getExpressionString overloads all end
 * in the SpannableStringBuilder one, which scans for bracketed tokens with dealExpression.
 */
package cn.lorrolor.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import app.res.drawable.DrawableResources;

import cn.lorrolor.uiview.NPhoneEmoji;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XNEmotion {

    /**
     * Emojis per page. getData adds a delete entry after these, so each page holds pageSize + 1
     * items.
     */
    private final int pageSize = 20;

    private static XNEmotion mXNEmotion;

    /**
     * Maps each token text (second field of a line) to its drawable file name (first field).
     */
    private HashMap<String, String> emojiMap = new HashMap<String, String>();

    public List<ChatEmojiBody> emojis = new ArrayList<ChatEmojiBody>();

    public List<List<ChatEmojiBody>> emojiLists = new ArrayList<List<ChatEmojiBody>>();

    private XNEmotion() {
    }

    public boolean toLoadFace = true;

    private void ParseData(List<String> data, Context ctx) {
        if (data == null || ctx == null)
            return;
        try {
            for (String item : data) {

                // Each line is split as fileName,token. A token is mapped even when no drawable of
                // that name exists, but only found drawables become picker entries. A line without
                // a comma throws, and the catch then ends parsing and skips the paging below.
                String[] text = item.split(",");

                String fileName = text[0];

                emojiMap.put(text[1], fileName);
                int rId = ctx.getResources().getIdentifier(fileName, "drawable", ctx.getPackageName());

                if (rId != 0) {
                    ChatEmojiBody emojibody = new ChatEmojiBody();
                    emojibody.setId(rId);
                    emojibody.setCharacter(text[1]);
                    emojibody.setFaceName(fileName);
                    emojis.add(emojibody);
                }
            }

            int pageSize2 = emojis.size() / pageSize;

            // Integer division plus ceil of (n + 0.1) always gives one page more than the number
            // of full pages. With 45 emojis, 2 becomes 3 pages (20, 20, 5). With 40, there are
            // also 3 pages and the last is all blank padding.
            double pageCount = Math.ceil(pageSize2 + 0.1);
            for (int i = 0; i < pageCount; i++) {
                emojiLists.add(getData(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int screenHeight;

    private int screenWidth;

    public static float inSampleSize;

    public static SpannableString addFace(Context context, int imgId, String spannableString) {

        if (TextUtils.isEmpty(spannableString))
            return null;

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imgId);

        // Target size is the decoded size times inSampleSize, minus 4 pixels. The image span then
        // covers the whole given string.
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getHeight() * inSampleSize) - 4, (int) (bitmap.getWidth() * inSampleSize) - 4, true);

        ImageSpan imageSpan = new ImageSpan(context, bitmap);
        SpannableString spannable = new SpannableString(spannableString);

        spannable.setSpan(imageSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private void calculateEmojiSize() {
        // Scales against an 800x1280 portrait baseline using the larger ratio, so only screens
        // smaller on both axes shrink. For 480x800, rates 0.625 and 0.6 give 0.625. For 720x1280,
        // the rate of 1.0 is not below 1, so 2/3 is used.
        float rate = screenHeight / 1280f;
        float rate2 = screenWidth / 800f;
        rate = rate > rate2 ? rate : rate2;
        if (rate < 1) {
            inSampleSize = rate;
        } else {
            inSampleSize = 0.66666666f;
        }
    }

    private void dealExpression(Context context, SpannableStringBuilder builder, Pattern patten, int start) {
        Matcher matcher = patten.matcher(builder);
        // Tokens before start were handled by an earlier call. Unknown tokens and names with no
        // drawable are passed over as plain text.
        while (matcher.find()) {
            String key = matcher.group();
            if (matcher.start() < start) {
                continue;
            }
            String mapper = emojiMap.get(key);
            if (TextUtils.isEmpty(mapper)) {
                continue;
            }
            int resId = context.getResources().getIdentifier(mapper, "drawable", context.getPackageName());

            if (resId == 0) {
                continue;
            }
            Drawable d = context.getResources().getDrawable(resId);
            int size = (int) (d.getMinimumHeight() * inSampleSize);
            d.setBounds(0, 0, size, size);
            ImageSpan span = new ImageSpan(d);
            int end = matcher.start() + key.length();
            builder.setSpan(span, matcher.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // After one span, the method recurses from the end of this token with a fresh matcher
            // and the loop breaks. Each call therefore places at most one span, and a string with
            // k emoji nests up to k calls deep.
            if (end < builder.length()) {
                dealExpression(context, builder, patten, end);
            }
            break;
        }
    }

    private List<ChatEmojiBody> getData(int page) {

        int startIndex = page * pageSize;

        int endIndex = startIndex + pageSize;

        if (endIndex > emojis.size()) {
            endIndex = emojis.size();
        }
        // Copies the slice so padding does not touch emojis. Blank ChatEmojiBody entries fill the
        // page to pageSize, then the delete icon is appended, giving pageSize + 1 items.
        List<ChatEmojiBody> data = new ArrayList<ChatEmojiBody>(emojis.subList(startIndex, endIndex));
        if (data.size() < pageSize) {
            for (int i = data.size(); i < pageSize; i++) {
                ChatEmojiBody n = new ChatEmojiBody();
                data.add(n);
            }
        }
        if (data.size() == pageSize) {
            ChatEmojiBody n = new ChatEmojiBody();
            n.setId(DrawableResources.nt_emoji_del_icon);
            data.add(n);
        }
        return data;
    }

    public static XNEmotion getInstance() {
        if (mXNEmotion == null) {

            mXNEmotion = new XNEmotion();
        }

        return mXNEmotion;
    }

    private void setScreen(Context context) {
        if (context == null) {
            return;
        }
        try {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;

            screenHeight = context.getResources().getDisplayMetrics().heightPixels;

            if (screenWidth > screenHeight) {
                // XOR swap makes screenWidth the shorter side, so the ratios in calculateEmojiSize
                // are taken in portrait whatever the orientation.
                screenWidth = screenWidth ^ screenHeight;
                screenHeight = screenHeight ^ screenWidth;
                screenWidth = screenWidth ^ screenHeight;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SpannableStringBuilder getExpressionString(Context context, String spannableString, String propertyName) {
        SpannableStringBuilder builder = new SpannableStringBuilder(spannableString);

        // Colors in blue the text from the first occurrence of propertyName up to the next space,
        // or to the end of the string.
        if (propertyName != null && propertyName.trim().length() != 0) {
            if (spannableString.contains(propertyName)) {
                String subProperty = spannableString.substring(spannableString.indexOf(propertyName));
                if (subProperty.contains(" ")) {
                    subProperty = subProperty.substring(0, subProperty.indexOf(" "));
                }
                builder.setSpan(new ForegroundColorSpan(Color.BLUE), spannableString.indexOf(subProperty), spannableString.indexOf(subProperty) + subProperty.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return getExpressionString(context, builder);
    }

    public void initEmotionFunction(Context context) {
        // toLoadFace guards the load, so emojiMap, emojis and emojiLists are filled once and are
        // not appended to on later calls.
        if (toLoadFace) {
            ParseData(EmojiReadFileUtils.getEmojiFile(), context);
            setScreen(context);
            calculateEmojiSize();
            toLoadFace = false;
        }
    }

    public boolean isEmotion(String content) {
        // True for any bracketed token, whether or not it is in emojiMap.
        Matcher matcher = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE).matcher(content);
        if (matcher.find()) {
            return true;
        } else {
            return false;
        }
    }

    public SpannableStringBuilder getExpressionString(Context context, String str) {
        return getExpressionString(context, NPhoneEmoji.decode(str), null);
    }

    public SpannableStringBuilder getExpressionString(Context context, SpannableStringBuilder builder) {
        if (builder == null) {
            return null;
        }
        Pattern patten = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
        try {
            dealExpression(context, builder, patten, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

}
