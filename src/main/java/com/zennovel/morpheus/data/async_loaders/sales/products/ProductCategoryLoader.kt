/*
 * Builds the product category tree on a background thread and hands it to the Callback on the main
 * thread. The walk starts at categories whose parent is null and recurses into children, recording
 * each category's depth and the number of products its nodes cover. The result is null when there
 * are no top-level categories.
 */
package com.zennovel.morpheus.data.async_loaders.sales.products

import android.content.ContentResolver
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zennovel.morpheus.data.async_loaders.sales.products.ProductsLoader.ProductSearchClass
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductCategoryClass
import com.zennovel.morpheus.data.db.MorpheusContract.ProductCategoryEntry
import java.util.concurrent.Executors

class ProductCategoryLoader {

    private val executor = Executors.newSingleThreadExecutor()
    private val handler = Handler(Looper.getMainLooper())

    interface Callback {
        fun onCategoriesLoaded(categories: ArrayList<ProductCategoryClass>?)
    }

    fun loadCategories(context: Context, callback: Callback) {
        executor.execute {
            val resolver = context.contentResolver
            val categories = getProductsWithParent(null, resolver, 0)

            handler.post { callback.onCategoriesLoaded(categories) }
        }
    }

    /**
     * Depth-first: a category with three children at depth 0 gives each child depth 1, and each of
     * their children depth 2. Returns null rather than an empty list when the query yields no
     * rows.
     */
    private fun getProductsWithParent(parentID: Long?, resolver: ContentResolver, depth: Int): ArrayList<ProductCategoryClass>? {
        var cursor = resolver.query(ProductCategoryEntry.buildCategoryWithParent(parentID), null, null, null, null)
        var products: ArrayList<ProductCategoryClass>? = null

        while (cursor!!.moveToNext()) {
            val category = ProductCategoryClass(cursor)
            category.categoryDepth = depth

            // Only categories whose categoryNode is false are recursed into, so for the others
            // categoryChildren keeps whatever ProductCategoryClass set.
            if (!category.categoryNode) {
                category.categoryChildren = getProductsWithParent(category.categoryID, resolver, depth + 1)
            }

            // The count search sets only the categories filter, using the IDs from getNodes();
            // user, customer, text and paging are all null.
            val search = ProductSearchClass(null, null, null, null, category.getNodes(), null, null, null, null, null, null)
            category.categoryContains = ProductsLoader.getProductCountForSearch(search, resolver)

            if (products == null) {
                products = ArrayList()
            }

            products.add(category)
        }

        cursor.close()
        return products
    }

    fun cancel() {
        executor.shutdownNow()
    }
}
