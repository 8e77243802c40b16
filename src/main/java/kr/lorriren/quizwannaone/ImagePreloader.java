/*
 * Loads bitmaps into the engine resource manager on a PriorityTask and announces completion with a
 * preload-done app event. startPreload must run first, since it creates the path list and the
 * task; paths may then be added and runPreload called. When the task starts, paths listed under
 * "img" in Data/preload.json are appended to the added ones and every path is loaded; onFinished
 * then sets preloadDone.
 */
package kr.lorriren.quizwannaone;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import kr.pridero.core.Asset;
import kr.pridero.core.BitmapResource;
import kr.pridero.core.Engine;
import kr.pridero.core.ParamBundle;
import kr.pridero.core.PriorityTask;
import kr.pridero.core.ResultListener;
import kr.pridero.core.ParamList;
import kr.lorriren.common.AppEvent;

public class ImagePreloader implements ResultListener {
    protected Context               context = null;
    protected String                preloadFile = "Data/preload.json";
    protected ArrayList<String>     imagePaths = null;
    protected boolean               preloadDone = false;
    protected PriorityTask          preloadTask = null;

    public ImagePreloader(Context c) {
        context = c;
    }

    public void startPreload() {
        imagePaths = new ArrayList<String>();
        // The task holds this listener only through a weak reference, so the preloader must stay
        // referenced elsewhere until the task finishes.
        preloadTask = new PriorityTask(new WeakReference<ResultListener>(this));
    }

    /**
     * Needs startPreload to have run, since imagePaths is null until then.
     */
    public void addImagePath(String path) {
        imagePaths.add(path);
    }

    public void runPreload() {
        if (null != preloadTask) {
            preloadTask.execute();
        }
    }

    @Override
    public void onStarted(PriorityTask task) {
        Asset asset = new Asset(preloadFile, false);
        // If the file cannot be opened, only the paths given to addImagePath are loaded.
        if (true == asset.open(context)) {
            ParamBundle param = new ParamBundle(asset.readText());
            ParamList temp = new ParamList(param.get("img").toString());
            for (int index = 0; index < temp.length(); ++index) {
                String path = (String)temp.get(index);
                imagePaths.add(path);
            }
            asset.close();
        }

        for (int index = 0; index < imagePaths.size(); ++index) {
            String path = imagePaths.get(index);
            Engine.getResourceManager().load(BitmapResource.class, context, path, false);
        }
    }

    @Override
    public void onFinished(PriorityTask task) {
        preloadDone = true;
        Engine.log("Preload MainWork");
        Engine.getAppEvents().sendMessage(AppEvent.EAPP_PRELOAD_DONE.getCode(), 0, 0, null);
    }
}
