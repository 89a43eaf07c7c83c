package com.velsavan.zengine2d;

public final class Config
{
    // calculated in ZSceneActivity.onCreate
    public static int     screenWidth;       ///< The actual screen width.
    public static int     screenHeight;      ///< The actual screen height.
    /**
     * Screen pixels per design pixel; for example 1080 / 480 gives 2.25.
     */
    public static float   scaleX;            ///< The X scale factor.
    public static float   scaleY;            ///< The Y scale factor.

    // modifiable parameters
    public static int     designWidth  = 480;    ///< The design width.
    /**
     * Change the design size before ZSceneActivity.onCreate, which derives the scale factors from
     * it.
     */
    public static int     designHeight = 800;    ///< The design height.
    public static int     targetFps    = 60;     ///< Target Frames per second.
    public static boolean debugFps     = false;  ///< True to show the debug information.
}
