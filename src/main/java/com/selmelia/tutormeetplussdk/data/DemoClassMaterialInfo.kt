/*
 * Models demo class material as a three-level tree: the top object holds revision, vdir, canfile
 * and a catalog of lists, and each list holds its items.
 */
package com.selmelia.tutormeetplussdk.data

// Demo class material data class
data class DemoClassMaterialInfo(
    var revision: String,
    var vdir: String,
    var canfile: String,
    var catalog: List<MaterialItemList>
) {
    data class MaterialItemList(
        var brandId: String,
        var title: String,
        var vindex: String,
        var items: List<MaterialItemListItem>
    ) {
        /**
         * Leaf of the tree; equality and copy compare code, title and dir.
         */
        data class MaterialItemListItem(
            var code: String,
            var title: String,
            var dir: String
        )
    }
}
