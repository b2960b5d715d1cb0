package com.avast.android.sdk.engine.obfuscated;

import android.net.Uri;

import com.avast.android.sdk.engine.EngineInterface;
import com.avast.android.sdk.engine.ServerInformation;

import java.util.ArrayList;
import java.util.List;

public class ServerList {
    
    public ServerList() {}
    
    /**
     * Fallback servers, always placed after the primary server.
     */
    private List<ServerInformation> defaultServers() {
        List<ServerInformation> dynaServers = new ArrayList<ServerInformation>();
        dynaServers.add(new ServerInformation("http", "updates-mirror.example", Integer.valueOf(80), "android/" ));
        return dynaServers;
    }
    
    /**
     * Returns the list of update servers: the custom server if one is configured,
     * otherwise the default one, followed by the fallback servers.
     * 
     * @return list of servers
     */
    public List<ServerInformation> getServers() {
        // A configured custom URI replaces only this first entry; the fallback servers stay in the
        // list. Uri.getPort() returns -1 when no port is given, and that value is passed on
        // unchanged.
        ServerInformation example = new ServerInformation("http", "updates-primary.example", 80, "android/" );
        
        Uri path = EngineInterface.getEngineConfig().getCustomVpsUpdateServerUri();
        if (path != null) {
            example = new ServerInformation(path.getScheme(), path.getHost(), path.getPort(), path.getPath());
        }
        List<ServerInformation> serverList = new ArrayList<ServerInformation>();
        // The list order is primary first, then fallbacks.
        serverList.add(example);
        
        serverList.addAll(defaultServers());
        
        return serverList;
    }
    
    
    
}
