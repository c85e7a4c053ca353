/*
 * Models a feed as pages holding lists of items; every field is a string or string list starting
 * empty.
 */
package com.jaldavik.care.core

class ZoneFeed {

    var pageList: List<Page> = arrayListOf()

    /**
     * As inner classes, Page and Item need an enclosing ZoneFeed instance to be created.
     */
    inner class Page {
        var title = ""
        var id = ""
        var img = ""
        var itemList: List<Item> = arrayListOf()
    }

    inner class Item {
        var type = ""
        var uri = ""
        var title = ""
        var text = ""
        var id = ""
        var packageName = ""
        var action = ""
        var rating = ""
        var cost = ""
        var img = ""
        var extra = ""
        var details_max_count = ""
        var gps_timeout = ""
        var auth_timeout = ""
        var issues = arrayListOf<String>()
    }
}
