package app.attr

/** What a pick in a list sheet calls with the picked item (or the clicked view that opens it). */
typealias ItemSelectListener = (Any?) -> Unit
