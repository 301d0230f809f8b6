/*
 * Keeps one lazily created instance that loads a list of servers from the routes.json asset and
 * picks the active one. The active type is read from private shared preferences under
 * "ACTIVE_SERVER". If none is stored, the asset's "active" value is used and saved. showOptions
 * lets the user pick a server by domain, which replaces the current server and saves its type.
 */
package com.ixderex.commons.services.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.engineerica.commons.R;
import com.ixderex.commons.IxderexApplication;
import com.ixderex.commons.utils.FileUtils;
import com.ixderex.commons.utils.MessageBox;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfiguration {

	private static ServerConfiguration instance;
	private ArrayList<Server> servers;
	private IServer server;

	/**
	 * The active server is resolved after every entry is parsed, so the matching loop can search
	 * the full list.
	 */
	private ServerConfiguration() {
		String jsonString = FileUtils.getAsset("routes.json");

		try {
			JSONObject jo = new JSONObject(jsonString);
			JSONArray array = jo.getJSONArray("servers");

			servers = new ArrayList<Server>(array.length());
			for (int i = 0; i < array.length(); i++) {
				servers.add(new Server(array.getJSONObject(i)));
			}
			
			// load active server
			String active = getActiveServer();
			if (TextUtils.isEmpty(active)) {
				active = jo.getString("active");
				setActiveServer(active);
			}

			// get active one
			for (Server server : servers) {
				// Only the first server whose type equals the active value is chosen; with no
				// match, server stays null.
				if (server.getType().equals(active)) {
					this.server = server;
					break;
				}
			}
			
		} catch (JSONException e) {
			// Any JSON failure leaves an empty list and no chosen server, so getServer returns
			// null.
			servers = new ArrayList<Server>();
		}
	}
	
	/**
	 * The first call reads the asset and preferences; later calls reuse that instance.
	 */
	public static ServerConfiguration getInstance() {
		if (instance == null) instance = new ServerConfiguration();
		return instance;
	}
	
	public void showOptions(Context context){
		String[] names = new String[servers.size()];
		for (int i=0; i< servers.size(); i++){
			names[i] = servers.get(i).getDomain();
		}
		
		MessageBox.createSingleSelectionDialog(context, names, R.string.servers, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is a position in names, built in the same order as servers, so it
					// picks the matching entry.
					server = servers.get(which);
					setActiveServer(server.getType());
				}
				
			}).show();
	}
	
	public IServer getServer() {
		return server;
	}

    public String getActiveServer() {
        return storage().getString("ACTIVE_SERVER", null);
    }

    private void setActiveServer(String active) {
        SharedPreferences.Editor editor = storage().edit();
        editor.putString("ACTIVE_SERVER", active);
        // commit writes before returning, so a later getActiveServer sees the new type.
        editor.commit();
    }

    private static SharedPreferences storage() {
        return IxderexApplication.getInstance().getSharedPreferences(
                "ServerConfiguration", Context.MODE_PRIVATE
        );
    }

}
