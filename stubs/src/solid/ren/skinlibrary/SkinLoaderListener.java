// Stand-in for the ThemeSkinning skin library (solid.ren.skinlibrary, GitHub-only): hears how
// loading a skin goes.
package solid.ren.skinlibrary;

import android.content.res.Resources;

public interface SkinLoaderListener {
    void onStart();

    void onSuccess(Resources skinResources);

    void onFailed(String errMsg);

    void onProgress(int progress);
}
