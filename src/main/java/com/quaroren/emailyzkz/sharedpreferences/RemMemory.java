/*
 * Holds process-lifetime state that is never persisted: a shared EventBus, cut options, a
 * first-run flag and app version info, kept in plain fields of one singleton. Building the
 * singleton registers a counter listener on the cloud album cache, so album ids reported by the
 * cache are written through to RemPrefEver.
 */
package com.quaroren.emailyzkz.sharedpreferences;

import com.quaroren.event.EventBus;
import com.quaroren.net.appupdate.response.AppVersionInfo;
import com.quaroren.net.cloudalbum.service.AlbumCache;
import com.quaroren.net.cloudalbum.service.CloudAlbumConfig;
import com.quaroren.net.cut.response.CutOption;

import java.util.List;

public class RemMemory {
    public static RemMemory getInstance(){
        return INSTANCE.SINGLETON.instance;
    }

    private RemMemory(){
        CloudAlbumConfig.instance.getCloudAlbum().setListener(albumListener);
    }

    /**
     * The JVM builds the single instance when this enum is first touched, which is the first
     * getInstance call.
     */
    enum INSTANCE {
        SINGLETON;
        RemMemory instance=new RemMemory();
    }

    private AlbumCache.CounterListener albumListener=new AlbumCache.CounterListener(){
		@Override
		public void onCounterChanged(String name, Long value) {
			// A name matching neither configured album name is ignored; each matching setter then
			// rebuilds the album map and restores the cache.
			if(name.equals(RemPrefEver.getInstance().getDefaultAlbumName())){
				RemPrefEver.getInstance().setRawAlbumId(value);
			}else if(name.equals(RemPrefEver.getInstance().getDefaultOriginalAlbumName())){
				RemPrefEver.getInstance().setOriginalAlbumId(value);
			}
		}
    };

    private EventBus store=new EventBus();
    public EventBus getStore(){
        return store;
    }

    public void setCutOptions(List<CutOption> cutOptions) {
        this.cutOptions = cutOptions;
    }

    public List<CutOption> getCutOptions() {
        return cutOptions;
    }

    private List<CutOption> cutOptions;

    private boolean firstRun=true;
    public void setFirstRun(boolean firstRun){
        this.firstRun=firstRun;
    }

    public boolean isFirstRun(){
        return firstRun;
    }

    private AppVersionInfo appVersionInfo;
    public void setAppVersionInfo(AppVersionInfo appVersionInfo){
        this.appVersionInfo=appVersionInfo;
    }
    public AppVersionInfo getAppVersionInfo(){
        return  appVersionInfo;
    }

}
