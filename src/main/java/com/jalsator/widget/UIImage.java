package com.jalsator.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * ImageView showing a file or an http image, the latter read from its cache file and downloaded
 * there first, off the main thread, when missing.
 */
public class UIImage extends ImageView {
    /**
     * Latest URL passed to setURL, compared on the main thread to drop results from earlier calls.
     */
    protected String m_url;

    public UIImage(Context p_context) {
        super(p_context);
    }

    public UIImage(Context p_context, AttributeSet p_attrs) {
        super(p_context, p_attrs);
    }

    public UIImage(Context p_context, AttributeSet p_attrs, int p_defStyle) {
        super(p_context, p_attrs, p_defStyle);
    }

    public static File getCacheFile(Context p_context, String p_url) {
        // Named from the URL's hash in unsigned hex, so a hash of -1 gives img_ffffffff.
        return new File(p_context.getCacheDir(), "img_" + Integer.toHexString(p_url.hashCode()));
    }

    public void setURL(final String p_url) {
        m_url = p_url;
        if (p_url == null) {
            setImageBitmap(null);
            return;
        }
        if (!p_url.startsWith("http")) {
            setImageBitmap(BitmapFactory.decodeFile(p_url.startsWith("file://") ? p_url.substring(7) : p_url));
            return;
        }
        final File file = getCacheFile(getContext(), p_url);
        if (file.exists()) {
            // A cache hit is decoded on the calling thread with no network access.
            setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(p_url, file);
                } catch (IOException e) {
                    Log.w("UIImage", "download failed: " + p_url, e);
                }
                // Decoded even after a failed download; decodeFile returns null for a missing
                // file, which clears the image.
                final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // a later setURL wins over this one
                        if (p_url.equals(m_url)) {
                            setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }).start();
    }

    protected static void download(String p_url, File p_file) throws IOException {
        // written beside the cache file and renamed, so a partial download is never read
        File temp = File.createTempFile("dl_", null, p_file.getParentFile());
        HttpURLConnection connection = (HttpURLConnection) new URL(p_url).openConnection();
        try {
            // getInputStream throws IOException for HTTP error statuses, so nothing is renamed
            // into place then.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                for (int count = in.read(buffer); count != -1; count = in.read(buffer)) out.write(buffer, 0, count);
            }
            temp.renameTo(p_file);
        } finally {
            connection.disconnect();
            // After a successful rename the temp file is gone, so this only removes a partial
            // download.
            temp.delete();
        }
    }
}
