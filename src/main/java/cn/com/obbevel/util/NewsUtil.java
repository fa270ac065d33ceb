/*
 * Turns an HTML string into styled text whose img tags become Drawables taken from a local file
 * cache. For each image source an image getter looks up the cached file path, decodes it if
 * present, and otherwise returns the shared placeholder and starts one background download,
 * handing it the handler and callback. The static set AsyncLoadPhotoWithCallBackRunnable.running
 * is shared by both getters, so a source already queued is not queued again. The two getters
 * differ in sizing (foot versus gif bounds) and in that only the plain getter loads gif files as
 * an animated GifDrawable.
 */
package cn.com.obbevel.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;

import cn.com.obbevel.F;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.activity.news.AsyncLoadPhotoWithCallBackRunnable;
import cn.com.obbevel.activity.news.HtmlTagHandler;

import com.droidtools.android.graphics.GifDrawable;
import com.talrotro.HttpUtil;
import com.talrotro.ImageUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class NewsUtil {

    /**
     * 带有图片
     */

    @SuppressWarnings("deprecation")
    public static CharSequence getImageNetTextView(BaseActivity context, String res, Handler handler, Runnable callback, Drawable defaultDrawable, int maxWidth) {
        // Html.fromHtml asks the getter for every img tag while parsing, so any file reads happen
        // on the calling thread; HtmlTagHandler receives the tags Html does not handle itself.
        return Html.fromHtml(res, new AsyncImageGetter(handler, defaultDrawable, callback, maxWidth), new HtmlTagHandler(context));
    }

    /**
     * Same as above, but images are sized with the foot bounds and gif files are decoded like any
     * other image.
     */
    public static CharSequence getFootImageNetTextView(BaseActivity context, String res, Handler handler, Runnable callback, Drawable defaultDrawable, int maxWidth) {
        return Html.fromHtml(res, new AsyncFootImageGetter(handler, defaultDrawable, callback, maxWidth), new HtmlTagHandler(context));
    }

    /**
     * Close errors are only printed, so a failing close inside a finally block cannot replace the
     * decoded result.
     */
    private static void closeQuietly(InputStream in) {
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the stream and closes it, whether or not decoding succeeds.
     */
    private static Drawable createAndClose(TypedValue typedValue, InputStream in) {
        try {
            // Returns null when the bytes do not decode to an image; the stream is closed on that
            // path too.
            return Drawable.createFromResourceStream(null, typedValue, in, "src");
        } finally {
            closeQuietly(in);
        }
    }

    static class AsyncFootImageGetter implements Html.ImageGetter {

        /**
         * Passed unchanged to each download task this getter starts.
         */
        private Handler        handler  = null;
        /**
         * The default placeholder, returned for each image not cached yet.
         */
        private Drawable       drawable = null;
        private Runnable       callback = null;
        private int            maxWidth;

        public AsyncFootImageGetter(Handler handler, Drawable defaultDrawable, Runnable callback, int maxWidth) {
            this.handler = handler;
            this.drawable = defaultDrawable;
            this.callback = callback;
            this.maxWidth = maxWidth;
        }

        /**
         * Every outcome is sized with the foot bounds: the placeholder when there is no path or no
         * cached file yet, else the decoded file.
         */
        public Drawable getDrawable(String source) {

            final InputStream[] is = { null };

            // A blank path returns the placeholder without starting any download, so such an image
            // stays a placeholder on every call.
            String filePath = HttpUtil.getBinaryFilePath(source, F.USER_PIC_LOCAL);

            if (StringUtil.isBlank(filePath)) {// SDCard没有

                ImageUtil.setFootDrawableBound(drawable, maxWidth, 2.0f);

                return drawable;
            }

            // A file that is not there yet makes the constructor throw; the exception is printed
            // and is[0] stays null, which selects the download branch below.
            try {
                is[0] = new FileInputStream(filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (is[0] == null) {
                // 图片没有下载到SDCard中 异步下载
                if (!AsyncLoadPhotoWithCallBackRunnable.running.contains(source)) {
                    AsyncLoadPhotoWithCallBackRunnable.running.add(source);
                    ThreadUtil.execute(new AsyncLoadPhotoWithCallBackRunnable(handler, source, filePath, F.USER_PIC_LOCAL, callback));
                }
                // The same placeholder instance is returned for every uncached image, so setting
                // its bounds here affects all of them.
                ImageUtil.setFootDrawableBound(drawable, maxWidth, 2.0f);
                return drawable;
            } else {

                TypedValue typedValue = new TypedValue();
                // DENSITY_DEFAULT (160 dpi) marks the file as baseline density for the decoder.
                typedValue.density = TypedValue.DENSITY_DEFAULT;
                Drawable image = createAndClose(typedValue, is[0]);
                ImageUtil.setFootDrawableBound(image, maxWidth, 2.0f);
                return image;
            }
        }
    }

    /**
     * 图片异步加载
     * 
     */
    static class AsyncImageGetter implements Html.ImageGetter {

        private Handler        handler  = null;
        private Drawable       drawable = null;
        private Runnable       callback = null;
        private int            maxWidth;

        public AsyncImageGetter(Handler handler, Drawable defaultDrawable, Runnable callback, int maxWidth) {
            this.handler = handler;
            this.drawable = defaultDrawable;
            this.callback = callback;
            this.maxWidth = maxWidth;
        }

        /**
         * Follows the same cache-or-download path as the foot getter, but a cached file whose path
         * ends in "gif" becomes a GifDrawable.
         */
        public Drawable getDrawable(String source) {

            final InputStream[] is = { null };

            String filePath = HttpUtil.getBinaryFilePath(source, F.USER_PIC_LOCAL);

            if (StringUtil.isBlank(filePath)) {// SDCard没有

                ImageUtil.setGifDrawableBound(drawable, maxWidth, 2.0f);

                return drawable;
            }

            try {
                is[0] = new FileInputStream(filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (is[0] == null) {
                // 图片没有下载到SDCard中 异步下载
                if (!AsyncLoadPhotoWithCallBackRunnable.running.contains(source)) {
                    AsyncLoadPhotoWithCallBackRunnable.running.add(source);
                    ThreadUtil.execute(new AsyncLoadPhotoWithCallBackRunnable(handler, source, filePath, F.USER_PIC_LOCAL, callback));
                }
                ImageUtil.setGifDrawableBound(drawable, maxWidth, 2.0f);
                return drawable;
            } else {
                // Takes the last three characters, lowercased: "/pics/a.GIF" gives "gif",
                // "/pics/a.png" gives "png".
                String fileSu = filePath.substring(filePath.length() - 3).toLowerCase();

                // The equals call is what matches here; a freshly computed substring is not the
                // same object as the literal.
                if ("gif" == fileSu || "gif".equals(fileSu)) {
                    // GifDrawable reads the file by path itself, so the stream opened above is
                    // closed first.
                    closeQuietly(is[0]);
                    GifDrawable gif = GifDrawable.gifFromFile(F.APPLICATION.getResources(), filePath);
                    ImageUtil.setGifDrawableBound(gif, maxWidth, 2.0f);
                    return gif;
                }
                TypedValue typedValue = new TypedValue();
                typedValue.density = TypedValue.DENSITY_DEFAULT;
                Drawable image = createAndClose(typedValue, is[0]);
                ImageUtil.setGifDrawableBound(image, maxWidth, 2.0f);
                return image;
            }
        }
    }

}
