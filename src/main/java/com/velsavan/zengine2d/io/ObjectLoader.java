/*
 * Reads one Java-serialized object from a stream that the engine opens by name. Any exception,
 * from opening the stream through to resolving the class, gives null instead.
 */
package com.velsavan.zengine2d.io;

import com.velsavan.zengine2d.GameEngine;

import java.io.InputStream;
import java.io.ObjectInputStream;

public final class ObjectLoader 
{
    // Returns null if the object cannot be read.
    public static final Object loadObject(String name)
    {
        Object object;
        // Try-with-resources closes the ObjectInputStream and then the InputStream, even when
        // reading fails.
        try (InputStream is = GameEngine.openInput(name);
             ObjectInputStream ois = new ObjectInputStream(is))
        {
            object = ois.readObject();
        }
        catch (Exception e)
        {
            object = null;
        }
        return object;
    }
}
