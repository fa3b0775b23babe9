/*
 * Describes a Bluetooth scan as an ordered list of search tasks, each with a type and a duration.
 * The list can travel through a Parcel and then be turned into the library's
 * BluetoothSearchRequest. The nested Builder appends tasks in call order, and transform replays
 * that same order onto the library builder.
 */
package com.xiaomi.smarthome.core.entity.bluetooth;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.smarthome.library.bluetooth.search.BluetoothSearchRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SearchRequest implements Parcelable {

    protected List<SearchTask> tasks;

    protected SearchRequest(List<SearchTask> tasks) {
        this.tasks = tasks;
    }

    /**
     * Walks the tasks in order and adds one library search per task. Tasks of any other type are
     * skipped, and a null list builds a request with no searches. For example, tasks [BLE 3000,
     * classic 5000] give a BLE search of 3000 and then a classic search of 5000.
     */
    public BluetoothSearchRequest transform() {
        BluetoothSearchRequest.Builder builder = new BluetoothSearchRequest.Builder();
        if (tasks != null) {
            for (SearchTask task : tasks) {
                // search type 2 is BLE, 1 is classic
                if (task.getSearchType() == 2) {
                    builder.searchBluetoothLeDevice(task.getSearchDuration());
                } else if (task.getSearchType() == 1) {
                    builder.searchBluetoothClassicDevice(task.getSearchDuration());
                }
            }
        }
        return builder.build();
    }

    public SearchRequest() {
    }

    public List<SearchTask> getTasks() {
        return tasks;
    }

    public void setTasks(List<SearchTask> tasks) {
        this.tasks = tasks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.tasks);
    }

    /**
     * Always starts from a new ArrayList, so tasks is non-null after unparceling.
     * SearchTask.CREATOR must match the element type that writeTypedList wrote.
     */
    protected SearchRequest(Parcel in) {
        this.tasks = new ArrayList<>();
        in.readTypedList(this.tasks, SearchTask.CREATOR);
    }

    public static final Parcelable.Creator<SearchRequest> CREATOR = new Parcelable.Creator<SearchRequest>() {
        @Override
        public SearchRequest createFromParcel(Parcel source) {
            return new SearchRequest(source);
        }

        @Override
        public SearchRequest[] newArray(int size) {
            return new SearchRequest[size];
        }
    };

    public static class Builder {
        private List<SearchTask> tasks = new ArrayList<>();

        /**
         * The request keeps a reference to this builder's list, not a copy, so tasks added after
         * build also show up in the built request.
         */
        public SearchRequest build() {
            SearchRequest request = new SearchRequest();
            request.setTasks(tasks);
            return request;
        }

        public Builder searchBluetoothClassicDevice(int srearchDuration) {
            SearchTask task = new SearchTask();
            task.setSearchType(1);
            task.setSearchDuration(srearchDuration);
            tasks.add(task);
            return this;
        }

        public Builder searchBluetoothClassicDevice(int srearchDuration, int searchNum) {
            // Adds searchNum identical classic tasks; a count of zero or less adds none.
            for (int i = 0; i < searchNum; i++) {
                searchBluetoothClassicDevice(srearchDuration);
            }
            return this;
        }

        public Builder searchBluetoothLeDevice(int searchDuration) {
            return searchBluetoothLeDevice(searchDuration, null);
        }

        public Builder searchBluetoothLeDevice(int searchDuration, UUID[] serviceUUIds) {
            SearchTask task = new SearchTask();
            task.setSearchType(2);
            task.setSearchDuration(searchDuration);
            task.setUuids(serviceUUIds);
            tasks.add(task);

            return this;
        }

        public Builder searchBluetoothLeDevice(int searchDuration, int searchNum) {
            return searchBluetoothLeDevice(searchDuration, searchNum, null);
        }

        /**
         * Each repetition passes the same UUID array reference to its task. For example, searchNum
         * 3 with null UUIDs appends three BLE tasks with equal durations.
         */
        public Builder searchBluetoothLeDevice(int searchDuration, int searchNum, UUID[] serviceUUIds) {
            for (int i = 0; i < searchNum; i++) {
                searchBluetoothLeDevice(searchDuration, serviceUUIds);
            }
            return this;
        }
    }
}
