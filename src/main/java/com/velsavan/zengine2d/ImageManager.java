package com.velsavan.zengine2d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A class that manages/caches bitmaps.
 */
public final class ImageManager {
    /**
     * Maps an asset name or a generated key to its Bitmap; clearAll recycles every entry.
     */
    private HashMap cache; ///< The cache of bitmaps
    private int counter;   ///< Counter to generate unique bitmap keys

    /**
     * Creates an instance of ImageManager.
     */
	protected ImageManager()
	{
        counter = 0;
        cache = new HashMap();
	}

	/**
     * Creates a bitmap.
     * @param width Width of the bitmap.
     * @param height Height of the bitmap.
     * @param config Configuration of the bitmap.
     */
    public final Bitmap createBitmap(int width, int height, Bitmap.Config config)
    {
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);

        String key;
        synchronized(this)
        {
            // Generated keys are the prefix plus a counter, the first being ImageManager$$0; the
            // lock keeps counter and key unique across threads.
            key = ImageManager.class.getSimpleName() + "$$" + String.valueOf(counter);
            cache.put(key, bitmap);
            ++counter;
        }

        return bitmap;
    }

	/**
	 * Gets all the assets and recycles them.
	 */
    public final void clearAll()
    {
        // Recycles every cached bitmap, including generated ones callers may still hold, so none
        // of them may be drawn afterwards.
        Set set = cache.entrySet();
        Iterator i = set.iterator();

        while (i.hasNext())
        {
            Map.Entry me = (Map.Entry)i.next();
            Bitmap bmp =(Bitmap) me.getValue();
            // Skip bitmaps that are already recycled, for example by their owner.
            if(!bmp.isRecycled())
            {
                bmp.recycle();
            }
        }

        cache.clear();
    }

    /**
     * Releases a bitmap.
     * @param bmpName Filename of the bitmap.
     */
    public final void release(String bmpName)
    {
        Bitmap bitmap = (Bitmap) cache.get(bmpName);
        if(bitmap != null && !bitmap.isRecycled() )
        {
            bitmap.recycle();
        }
        // The entry is removed even if it is already recycled; an unknown name changes nothing.
        cache.remove(bmpName);
    }

	/**
     * Loads an individual asset.
     * @param bmpName Filename of the bitmap.
     * @returns A Bitmap.
     */
    public final Bitmap load(String bmpName)
    {
    	// The asset name is the cache key, so loading the same name twice returns the same Bitmap.
    	Bitmap bitmap = (Bitmap) cache.get(bmpName);

    	if(bitmap == null )
    	{
    		InputStream bmpInputStream = GameEngine.openAsset(bmpName);
    		if (bmpInputStream == null)
            {
                return null;
            }
    		BitmapFactory.Options options = new BitmapFactory.Options();
            // Decode at full resolution: sample size 1, and pixels rather than bounds only.
            options.inSampleSize = 1;
	        options.inJustDecodeBounds = false;

	        bitmap = BitmapFactory.decodeStream(bmpInputStream, null, options);
	        // The stream is closed whether decoding worked or not; a failed decode is not cached,
	        // so a later call tries again.
	        close(bmpInputStream);
	        if(bitmap == null)
	        	return null;

	        cache.put(bmpName, bitmap);
    	}

    	return bitmap;
    }
    
    /**
     * Loads an asset bitmap that is not kept in the cache.
     * @param bmpName Filename of the bitmap.
     * @returns A Bitmap, or null on error.
     */
    public final Bitmap loadBitmapFile(String bmpName)
    {
        // Each call decodes anew; the caller owns the bitmap and must recycle it.
        InputStream bmpInputStream = GameEngine.openAsset(bmpName);
        if (bmpInputStream == null)
        {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(bmpInputStream);
        close(bmpInputStream);
        return bitmap;
    }

    private static void close(InputStream bmpInputStream)
    {
        try
        {
            // A failure on close is ignored because decoding has already finished.
            bmpInputStream.close();
        }
        catch (IOException e)
        {
        }
    }

    public final Bitmap loadRounded(String filename) {
        Bitmap bmp = load(filename);
        if(bmp != null) {
            // The output is always 62 by 62 whatever the source size; the source is scaled to fit.
            Bitmap bmp2 = Bitmap.createBitmap(62, 62, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp2);
            Paint paint = new Paint();
            final RectF rectF = new RectF(0,0,62,62);
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xff424242);
            // Corner radius 31 is half of 62, so the mask is a full circle.
            canvas.drawRoundRect(rectF, 31, 31, paint);
            // SRC_IN keeps the bitmap only where the circle was drawn; the grey only provides
            // coverage.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bmp,null,rectF,paint);
            synchronized(this)
            {
        		String key = ImageManager.class.getSimpleName() + "$$" + String.valueOf(counter) ;
                // The round copy gets a generated key, while the source stays cached under its
                // asset name.
                cache.put(key, bmp2);
                ++counter;
    		}
            return bmp2;
        }
        else {
            return null;
        }
    }
}
