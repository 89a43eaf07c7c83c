/*
 * Holds the game's static state: levels parsed from game.xml, a serialized save map holding a
 * Progress per user key, an ad banner, and a promotion dialog fed by a background loader thread.
 * loadLevels must run before any level query, since those methods dereference the levels and
 * progress it sets. It merges parsed level definitions into the saved list by position, and
 * saveProgress writes the whole save map back under the same "gameinfo" name. Promotion state is
 * shared through package fields, with reads synchronized on promoLock and shutdown on exitLock.
 */
package com.daltetia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlTargeting;
import com.daltetia.onepiece.R;
import com.velsavan.zengine2d.GameEngine;
import com.velsavan.zengine2d.io.ObjectLoader;

import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/*-[ LevelManager ]------------------------------------------------------------------------------*/

public final class LevelManager
{
	/**
	 * No code here assigns another key, so the save map gets a single Progress entry under it.
	 */
	private static String userKey = "user1";
	/**
	 * Raw list of LevelInfo2 entries from game.xml; it becomes an empty list when parsing throws.
	 */
	private static LinkedList levels = null;
	/**
	 * Map from user key to Progress; saveProgress serializes this whole map.
	 */
	private static HashMap saveData = null;
	private static Progress progress = null;
	
	/*-[ AdWhirl ]-----------------------------------------------------------------------------*/

	private static AdWhirlLayout adLayout = null;

	public static void initAdWhirl(final Activity activity , final String appKey)
	{
		AdWhirlTargeting.setTestMode(false);
        
		// The banner starts hidden and is docked full width at the bottom of the engine layout;
		// setAdVisible toggles it later.
		adLayout = new AdWhirlLayout(activity, appKey);
	    adLayout.setVisibility(View.INVISIBLE);
   	    RelativeLayout layout = GameEngine.getLayout();
   	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout.addView(adLayout, params);
	}

	public static void setAdVisible(final boolean on)
	{
	    // Calls made before initAdWhirl do nothing.
	    if (adLayout != null)
	    	if (on) adLayout.setVisibility(View.VISIBLE);
	    	else adLayout.setVisibility(View.INVISIBLE);
	}

	/*-[ Promote ]-----------------------------------------------------------------------------*/
	
	static Object exitLock = new Object();
	static boolean exiting = false;

	static Object promoLock = new Object();
	static PromoInfo promo = null;
	private static PromoteLoader loader = null;

	static AlertDialog promoDialog = null;
	private static Thread loaderThread = null;

	static Bitmap promoCoverBitmap = null;
	static Bitmap promoGameBitmap = null;
	static Bitmap promoIconBitmap = null;

	public static void startLoader()
	{
    	// The loader object is reused, but each call starts a new thread on it, and loaderThread
    	// keeps only the latest one.
    	if (loader == null) loader = new PromoteLoader(handler);
	    loaderThread = new Thread(loader);
	    loaderThread.start();
	}

	public static boolean isPromoFor(final String game)
	{
        // A promo matches only when it names the given game and is not marked modified; a null
        // game makes equals throw.
        synchronized (promoLock) { return (promo != null) && game.equals(promo.getGame()) && !promo.isModified(); }
	}

	private static Handler handler = new MessageHandler();

	public static void showPromo()
	{
		// The dialog and its three buttons are built once and reused on later calls.
		if (promoDialog == null)
		{
			promoDialog = new AlertDialog.Builder(GameEngine.getActivity()).create(); // Create AlertDialog

			LayoutInflater inflater = GameEngine.getActivity().getLayoutInflater();
			final View dialogView = inflater.inflate(R.layout.promote, null);
			promoDialog.setView(dialogView);

			promoDialog.setOnDismissListener(new RecycleOnDismissListener());
			promoDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Exit", new QuitDialogClickListener());
			promoDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Download", new OpenUrlClickListener());
			promoDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Back", new DismissDialogClickListener());
		}

		synchronized (promoLock)
		{
			// With no promo, no dialog is shown and the activity finishes after destroy has waited
			// for the loader thread.
			if (promo == null)
			{
				destroy();
				GameEngine.getActivity().finish();
			}
			else
			{
            	// Showing first installs the dialog content, which the findViewById lookups below
            	// rely on.
            	promoDialog.show();
            	try
            	{
				    BitmapFactory.Options options = new BitmapFactory.Options();
				    // Sample size 1 decodes at full resolution, and inJustDecodeBounds false makes
				    // decodeStream return pixels rather than only dimensions.
				    options.inSampleSize = 1;
				    options.inJustDecodeBounds = false;
	    
            	// A modified promo reads its images from the bundled promote/ assets; otherwise
            	// they come from the engine's input storage.
            	InputStream is = promo.isModified() ? GameEngine.openAsset("promote/"+promo.getCoverFile()) : GameEngine.openInput(promo.getCoverFile());
				ImageView image = (ImageView) promoDialog.findViewById(R.id.PROMOTE_IMAGEVIEW_COVER);
				promoCoverBitmap = BitmapFactory.decodeStream(is, null, options);
	    		image.setImageBitmap(promoCoverBitmap);
            	is.close();
            	}
            	catch (Exception e) { }
            	try
            	{
				    BitmapFactory.Options options = new BitmapFactory.Options();
				    options.inSampleSize = 1;
				    options.inJustDecodeBounds = false;
            	InputStream is = promo.isModified() ? GameEngine.openAsset("promote/"+promo.getScreenshotFile()) : GameEngine.openInput(promo.getScreenshotFile());
				ImageView image = (ImageView) promoDialog.findViewById(R.id.PROMOTE_IMAGEVIEW_GAME);
				promoGameBitmap = BitmapFactory.decodeStream(is, null, options);
	    		image.setImageBitmap(promoGameBitmap);
            	is.close();
            	}
            	catch (Exception e) { }
            	try
            	{
				    BitmapFactory.Options options = new BitmapFactory.Options();
				    options.inSampleSize = 1;
				    options.inJustDecodeBounds = false;
            	InputStream is = promo.isModified() ? GameEngine.openAsset("promote/"+promo.getIconFile()) : GameEngine.openInput(promo.getIconFile());
				ImageView image = (ImageView) promoDialog.findViewById(R.id.PROMOTE_IMAGEVIEW_ICON);
				promoIconBitmap = BitmapFactory.decodeStream(is, null, options);
	    		image.setImageBitmap(promoIconBitmap);
            	is.close();
            	}
            	catch (Exception e) { }
            	
            	TextView text = (TextView) promoDialog.findViewById(R.id.PROMOTE_TEXT_NAME);
            	text.setText(promo.getName());
            }
		}
	}

	public static void destroy()
	{
	    // Sets exiting and then waits for the loader thread to end, holding exitLock throughout;
	    // an interrupted wait is ignored.
	    synchronized (exitLock)
	    {
            exiting = true;
            if (loaderThread != null)
            {
            	try { loaderThread.join(); } catch (InterruptedException e) { }
            }
	    }
	}

	/*-[ Load ]--------------------------------------------------------------------------------*/

	public static int getLevelCount()
	{
		// Requires loadLevels to have run, because levels starts null.
		return levels.size();
	}

	public static void loadLevels()
	{
        SAXParserFactory mSAXParserFactory = SAXParserFactory.newInstance();
		try
		{
			SAXParser mSAXParser = mSAXParserFactory.newSAXParser();
		    XMLReader mXMLReader = mSAXParser.getXMLReader();
			LevelParser parser = new LevelParser();
		    mXMLReader.setContentHandler(parser);
		    // Any parse or IO failure leads to an empty level list instead of an exception.
		    mXMLReader.parse(new InputSource(GameEngine.openAsset("game.xml")));
		    levels = parser.getLevels();
		}
		catch (Exception e) { levels = new LinkedList(); }
		
		/*-[ Save Data ]-------*/

  		Object data = ObjectLoader.loadObject("gameinfo");
  		// A null load result starts an empty save map.
  		if (data == null) saveData = new HashMap();
  		else
  		{
  			// The result is accepted only when its class is exactly HashMap; any other class, even
  			// a subclass, starts a fresh map.
  			if (data.getClass().equals(HashMap.class)) saveData = (HashMap) data;
  			else saveData = new HashMap();
  		}

  		// A missing entry gets a new Progress, which is put into the map so later saves include
  		// it.
  		progress = (Progress) saveData.get(userKey);
		if (progress == null)
		{
			progress = new Progress();
  	  		saveData.put(userKey, progress);
		}
  		
    	LinkedList saveList = progress.getLevels();
		int saveCount = saveList.size();
		
		// Merges by position: saved entries at indexes the file also defines are updated through
		// copyFrom, and extra file levels are appended as new LevelInfo2 objects. With 5 saved and
		// 8 parsed, entries 0 to 4 are updated and 5 to 7 appended, while saved entries past the
		// parsed count stay untouched.
		for (int i=0; i<levels.size(); i++)
		{
			if (i >= saveCount)
			{
				LevelInfo2 saveInfo = new LevelInfo2(0);
				saveInfo.copyFrom((LevelInfo2) levels.get(i));
				saveList.addLast(saveInfo);
			}
			else ((LevelInfo2) saveList.get(i)).copyFrom((LevelInfo2) levels.get(i));
		}

		// The first saved level is forced out of Locked; getFirst throws NoSuchElementException
		// when both lists are empty.
		if (((LevelInfo2) saveList.getFirst()).getStatus() == LevelStatus.Locked) ((LevelInfo2) saveList.getFirst()).setStatus(LevelStatus.Unlocked);
	}

	/*-[ Level Manipulation ]------------------------------------------------------------------*/
	
	public static int getCurrentIndex()
	{
		return progress.getCurrentIndex();
	}

	public static void setCurrentIndex(final int value)
	{
		progress.setCurrentIndex(value);
	}

	public static LevelInfo2 getCurrentLevel()
	{
		return getLevel(progress.getCurrentIndex());
	}

	public static LevelInfo2 getNextLevel(final int currentIndex)
	{
		LinkedList levelList = progress.getLevels();
		// A negative index gives the first level, and an index above size-2 gives null; otherwise
		// the result is the next entry. With 10 levels, -1 gives entry 0, 8 gives entry 9 and 9
		// gives null.
		return (currentIndex < 0) ? (LevelInfo2) levelList.getFirst() : ((currentIndex > levelList.size()-2) ? null : (LevelInfo2) levelList.get(currentIndex+1));
	}

	public static int getNextIndex(final int currentIndex)
	{
		LinkedList levelList = progress.getLevels();
		// Unlike getNextLevel, a negative index yields -1 rather than 0; with 10 levels, 8 gives 9
		// and 9 gives -1.
		return ((currentIndex >= 0) && (currentIndex <= levelList.size() - 2)) ? (currentIndex + 1) : -1;
	}

	public static LevelInfo2 getLevel(final int customIndex)
	{
		LinkedList levelList = progress.getLevels();
		// Out-of-range indexes, negatives included, return null instead of throwing.
		return ((customIndex >= 0) && (customIndex <= levelList.size()-1)) ?  (LevelInfo2) levelList.get(customIndex) : null;
	}

	public static void unlockNext()
	{
		LinkedList levelList = progress.getLevels();
    	int currentIndex = progress.getCurrentIndex();
		// Only the level right after the current one changes, and only from Locked. Nothing
		// happens at the last level or for an out-of-range current index.
		if ((currentIndex >= 0) && (currentIndex <= levelList.size()-2))
		{
        	LevelInfo2 nextLevel = (LevelInfo2) levelList.get(currentIndex+1);
        	if (nextLevel.getStatus() == LevelStatus.Locked) nextLevel.setStatus(LevelStatus.Unlocked);
		}
	}

	public static void saveProgress()
	{
	    // try-with-resources closes both streams, and any failure is caught without changing the
	    // in-memory data.
	    try (OutputStream os = GameEngine.openOutput("gameinfo");
    	    ObjectOutputStream out = new ObjectOutputStream(os))
	    {
    	    // The whole map, with each Progress and its LevelInfo2 entries, is serialized, so
    	    // every object reachable from it must be Serializable.
    	    out.writeObject(saveData);
    	    out.flush();
	    }
	    catch (Exception e) { }
	}
}
