/*
 * Reads promote.properties from the configured server into Properties and resolves the cover,
 * screenshot and icon entries against the server URL. Each image is copied to an app file named by
 * the same entry. The filled PromoInfo is sent only after all three copies finish. Any exception
 * on the way, such as an unreachable server or a failed download, ends the run with the retry
 * message.
 */
package com.daltetia;

import android.os.Handler;

import com.daltetia.onepiece.R;
import com.velsavan.zengine2d.GameEngine;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Properties;

/**
 * Fetches the promotion of another game from the promotion server, keeps its
 * images as app files and hands it to the handler: message 1 with the
 * promotion, or message 2 to try again.
 */
final class PromoteLoader implements Runnable {

    private Handler handler;

    PromoteLoader(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            URL server = new URL(GameEngine.getActivity().getString(R.string.promote_server));
            Properties promotion = new Properties();
            // try-with-resources closes the properties stream whether or not the load succeeds.
            try (InputStream is = new URL(server, "promote.properties").openStream()) {
                promotion.load(is);
            }

            PromoInfo info = new PromoInfo();
            info.setGame(promotion.getProperty("game"));
            info.setName(promotion.getProperty("name"));
            info.setUrl(promotion.getProperty("url"));
            // Each image entry is a path relative to the server URL, so one string names both the
            // download and the local file.
            info.setCoverUrl(new URL(server, promotion.getProperty("cover")).toString());
            info.setCoverFile(promotion.getProperty("cover"));
            info.setScreenshotUrl(new URL(server, promotion.getProperty("screenshot")).toString());
            info.setScreenshotFile(promotion.getProperty("screenshot"));
            info.setIconUrl(new URL(server, promotion.getProperty("icon")).toString());
            info.setIconFile(promotion.getProperty("icon"));

            fetch(info.getCoverUrl(), info.getCoverFile());
            fetch(info.getScreenshotUrl(), info.getScreenshotFile());
            fetch(info.getIconUrl(), info.getIconFile());

            // The PromoInfo travels as the message object with what set to 1.
            handler.obtainMessage(1, info).sendToTarget();
        } catch (Exception e) {
            handler.sendEmptyMessage(2);
        }
    }

    private static void fetch(String url, String fileName) throws IOException {
        try (InputStream is = new URL(url).openStream();
                OutputStream os = GameEngine.openOutput(fileName)) {
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read reports end of stream. Both streams close
            // through try-with-resources even if a write fails, and the IOException reaches run's
            // catch.
            for (int count = is.read(buffer); count > 0; count = is.read(buffer)) {
                os.write(buffer, 0, count);
            }
        }
    }
}
