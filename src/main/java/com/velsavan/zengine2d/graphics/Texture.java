/*
 * Wraps an Android Bitmap with a lookup key and a bounds rectangle that limits which part of the
 * bitmap counts as the texture. Bitmaps come from the engine's image manager through three
 * factories, and each sets the bounds to the full bitmap size. Only load records a key. transform
 * builds a new texture from the bounded region, and release returns the key to the manager and
 * clears every field.
 */
package com.velsavan.zengine2d.graphics;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.velsavan.zengine2d.GameEngine;

public final class Texture
{
    private String key;
    private Bitmap bitmap;
    private Rect bounds;
    
    private Texture()
    {
        // The key starts non-null so that hasSameKey can call equals on textures from create,
        // loadFile or transform.
        key = "";
        bitmap = null;
        bounds = new Rect(0, 0, 0, 0);
    }
    
    public static Texture create(int width, int height, Bitmap.Config config)
    {
        Texture resource = new Texture();
        resource.bitmap = GameEngine.getImageManager().createBitmap(width, height, config);
        resource.bounds.set(0, 0, resource.bitmap.getWidth(), resource.bitmap.getHeight());
        return resource;
    }
    
    public static Texture load(String key)
    {
        Bitmap b = GameEngine.getImageManager().load(key);
        if (b == null)
            return null;
        
        Texture texture = new Texture();
        texture.key = key;
        texture.bitmap = b;
        texture.bounds.set(0, 0, texture.bitmap.getWidth(), texture.bitmap.getHeight());
        return texture;
    }
    
    public static Texture loadFile(String path)
    {
        Texture resource = new Texture();
        resource.bitmap = GameEngine.getImageManager().loadBitmapFile(path);
        resource.bounds.set(0, 0, resource.bitmap.getWidth(), resource.bitmap.getHeight());
        return resource;
    }
    
    public final Bitmap getBitmap()
    {
        synchronized (this)
        {
            return this.bitmap;
        }
    }
    
    public final Texture transform(Matrix matrix)
    {
        Texture resource = new Texture();
        // Crops to the current bounds first, then applies the matrix. The true flag turns on
        // filtering, which smooths any scaling or rotation.
        resource.bitmap = Bitmap.createBitmap(this.bitmap, this.bounds.left, this.bounds.top, this.bounds.width(), this.bounds.height(), matrix, true);
        // The new texture's bounds match the transformed bitmap, which can be larger than the
        // source region when rotated.
        resource.bounds.set(0, 0, resource.bitmap.getWidth(), resource.bitmap.getHeight());
        return resource;
    }
    
    // The top edge is always 0.
    public final void setBounds(int left, int right, int bottom)
    {
        this.bounds.set(left, 0, right, bottom);
    }
    
    public final boolean hasSameKey(Texture resource)
    {
        // Throws NullPointerException if either texture was released, since release sets key to
        // null.
        return this.key.equals(resource.key);
    }
    
    public final float getWidth()
    {
        return this.bounds.width();
    }
    
    public final float getHeight()
    {
        return this.bounds.height();
    }
    
    public final Rect getBounds()
    {
        // Returns the live Rect, so changing it changes this texture's width and height.
        return this.bounds;
    }
    
    public final void release()
    {
        synchronized (this)
        {
            GameEngine.getImageManager().release(this.key);
            // After this, getWidth, getHeight and transform throw NullPointerException.
            this.bounds = null;
            this.bitmap = null;
            this.key = null;
        }
    }
}
