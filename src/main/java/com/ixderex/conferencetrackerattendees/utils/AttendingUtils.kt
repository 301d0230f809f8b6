/*
 * Keeps the workshops the user attends as a JSON array in StorageUtils under one key, and reads it
 * back on every query. Each change reads the stored set, edits it and rewrites it through
 * setWorkshops, which also notifies AttendingWorkshopsCaller listeners. update() fetches
 * MyCurrentWorkshops from the server and replaces the local set with the result.
 */
package com.ixderex.conferencetrackerattendees.utils

import com.ixderex.commons.services.base.Requester
import com.ixderex.commons.services.base.SimpleRequestListener
import com.ixderex.commons.utils.StorageUtils
import com.ixderex.conferencetrackerattendees.extensions.iterator
import com.ixderex.conferencetrackerattendees.services.actions.account.MyCurrentWorkshops
import com.ixderex.conferencetrackerattendees.services.entities.Workshop

import org.json.JSONArray
import org.json.JSONObject

class AttendingUtils {
    companion object {
        private const val ATTENDING_WORKSHOPS_KEY = "ATTENDING_WORKSHOPS_KEY"

        /**
         * AttendingWorkshop equality uses the id only, so adding an id that is already stored
         * keeps the old entry and its old name.
         */
        fun addWorkshop(id: String, name: String) {
            val workshops = workshops().toMutableSet()
            workshops.add(AttendingWorkshop(id, name))
            setWorkshops(workshops)
        }

        fun removeWorkshop(id: String) {
            val workshops = workshops().toMutableSet()
            workshops.removeAll { it.id == id }
            setWorkshops(workshops)
        }

        fun workshops(): Set<AttendingWorkshop> {
            val array = StorageUtils.getJSONArray(ATTENDING_WORKSHOPS_KEY)
            return array
                    .iterator<JSONObject>()
                    .map { AttendingWorkshop(it.getString("id"), it.getString("name")) }
                    .toSet()
        }

        private fun setWorkshops(workshops: Set<AttendingWorkshop>) {
            val workshopsJSONArray = workshops
                    .map {
                        val jsonObject = JSONObject()
                        jsonObject.put("id", it.id)
                        jsonObject.put("name", it.name)
                        return@map jsonObject
                    }

            StorageUtils.setJSONArray(ATTENDING_WORKSHOPS_KEY, JSONArray(workshopsJSONArray))

            // Listeners are notified on every write, even when the set did not change.
            AttendingWorkshopsCaller.call()
        }

        fun update() {
            val workshops = workshops()

            // An empty local set skips the server request, so the stored set stays empty until
            // addWorkshop is called.
            if (workshops.isEmpty()) {
                return
            }

            Requester(MyCurrentWorkshops(), object : SimpleRequestListener<MyCurrentWorkshops.MyCurrentWorkshopsResponse>() {
                override fun onRequestFinish(result: MyCurrentWorkshops.MyCurrentWorkshopsResponse) {
                    update(result.workshops)
                }
            }).execute()
        }

        /**
         * Replaces the stored set with the remote list; if ids repeat, only the first entry for
         * each id is kept.
         */
        fun update(remoteWorkshops: List<Workshop>) {
            val localWorkshops = remoteWorkshops.map { AttendingWorkshop(it.id, it.name) }.toSet()
            setWorkshops(localWorkshops)
        }

        fun isAttending(id: String): Boolean = workshops().any { it.id == id }
    }
}
