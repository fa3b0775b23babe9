/*
 * Reports the signed-in account to Binder clients as a People value, or null when no account is
 * logged in.
 */
package com.lanvirel.service;

import android.os.RemoteException;
import android.util.Log;

import com.lanvirel.api.IPeopleManager;
import com.lanvirel.common.people.People;
import com.xiaomi.smarthome.core.SmartHomeClient;

public class PeopleManagerImpl extends IPeopleManager.Stub {

    @Override
    public People getPeople() {
        if (SmartHomeClient.getAccountClient().isLoggedIn()) {
            // The first People argument is left empty; only the account id from the account client
            // is filled in.
            People people = new People("", SmartHomeClient.getAccountClient().getMiId());
            Log.d("PeopleManagerImpl", "uid = " + SmartHomeClient.getAccountClient().getMiId());
            return people;
        }
        Log.d("PeopleManagerImpl", "people is null");
        return null;
    }

    @Override
    public int savePeople(People people) {
        return 0;
    }

    @Override
    public int deletePeople() throws RemoteException {
        return 0;
    }
}
