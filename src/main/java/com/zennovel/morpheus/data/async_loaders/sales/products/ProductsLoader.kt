/*
 * Queries products through the content resolver on a background thread, one page at a time, for a
 * search described by ProductSearchClass. loadProducts reads the paged rows, fills in each
 * product's data through SingleProductLoader, and asks getProductCountForSearch for the total
 * number of matches; both results go to the Callback on the main thread. The companion's count and
 * ID-list helpers run synchronously on the caller's thread. ProductCategoryLoader also uses them.
 */
package com.zennovel.morpheus.data.async_loaders.sales.products

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.os.Handler
import android.os.Looper
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductClass
import com.zennovel.morpheus.data.data_models.user_models.UserClass
import com.zennovel.morpheus.data.db.MorpheusContract.ProductEntry
import java.util.concurrent.Executors

class ProductsLoader {

    private val executor = Executors.newSingleThreadExecutor()
    private val handler = Handler(Looper.getMainLooper())

    interface Callback {
        fun onProductsSuccess(products: ArrayList<ProductClass>, resultCount: Int)
        fun onProductsFailed(error: String?)
    }

    /**
     * Holds every filter, sort and paging choice, and each field is passed as it stands into the
     * ProductEntry URI builders. Null fields are passed on as null.
     */
    class ProductSearchClass (
        val user: UserClass?,
        val customerId: Long?,
        val searchStrings: ArrayList<String>?,
        val searchStringsOr: ArrayList<String>?,
        val categories: ArrayList<Long>?,
        val usePriceLists: Boolean?,
        val useProductRules: Boolean?,
        val forFreeStock: Boolean?,
        val orderType: OrderType?,
        val searchResults: Int?,
        val searchPage: Int?
    ) {

        enum class OrderType {
            ORDER_NAME,
            ORDER_SKU,
            ORDER_PRICE
        }

        companion object {
            private const val ORDER_NAME_STRING = "name"
            private const val ORDER_SKU_STRING = "sku"
            private const val ORDER_PRICE_STRING = "price"
            private const val ORDER_NULL_STRING = "null"

            /**
             * Maps a sort order to its string form and back: ORDER_SKU gives "sku", and "sku"
             * gives ORDER_SKU again. A null order gives "null", which the reverse mapping turns
             * back into null, as it does any unrecognised string.
             */
            fun getOrderTypeIdentifier(ot: OrderType?): String {
                return when (ot) {
                    OrderType.ORDER_NAME -> ORDER_NAME_STRING
                    OrderType.ORDER_SKU -> ORDER_SKU_STRING
                    OrderType.ORDER_PRICE -> ORDER_PRICE_STRING
                    else -> ORDER_NULL_STRING
                }
            }

            fun getOrderTypeFromIdentifier(ot: String?): OrderType? {
                return when (ot) {
                    ORDER_NAME_STRING -> OrderType.ORDER_NAME
                    ORDER_SKU_STRING -> OrderType.ORDER_SKU
                    ORDER_PRICE_STRING -> OrderType.ORDER_PRICE
                    else -> null
                }
            }
        }
    }

    /**
     * Reads the requested page of products, then runs a separate count query so the caller gets
     * both the page and the total across all pages.
     */
    fun loadProducts(search: ProductSearchClass, context: Context, callback: Callback) {
        executor.execute {
            val resolver = context.contentResolver
            var products: ArrayList<ProductClass>? = null

            val pUri = ProductEntry.buildProductsForUserCustomerSearchCategoriesPaged(
                search.user?.userID, search.customerId, search.searchStrings, search.searchStringsOr,
                search.categories, search.usePriceLists, search.useProductRules, search.forFreeStock,
                search.orderType, search.searchResults, search.searchPage
            )

            val cursor: Cursor? = resolver.query(pUri, null, null, null, null)

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    val product = ProductClass(cursor)
                    // A null usePriceLists is treated as false here.
                    SingleProductLoader.loadProductData(product, search.customerId, search.usePriceLists == true, resolver)

                    // The list is created only when a row exists, so an empty page leaves it null,
                    // and the callback then reports failure.
                    if (products == null) {
                        products = ArrayList()
                    }

                    products.add(product)
                }
                cursor.close()
            }

            // The count query is built without the order type and paging values, so it counts
            // every match rather than one page.
            val totalResults = getProductCountForSearch(search, resolver)

            handler.post {
                // Success needs both a non-empty page and a count; if either is missing,
                // onProductsFailed is called with a null message.
                if (products != null && totalResults != null) {
                    callback.onProductsSuccess(products, totalResults)
                } else {
                    callback.onProductsFailed(null)
                }
            }
        }
    }

    companion object {
        /**
         * Returns the value of the "count" column in the first row. It returns null if the query
         * returns no cursor or the cursor has no rows.
         */
        fun getProductCountForSearch(search: ProductSearchClass, resolver: ContentResolver): Int? {
            var resultCount: Int? = null
            val cursor: Cursor? = resolver.query(ProductEntry.buildProductsForUserCustomerSearchCategoriesPagedCount(
                search.user?.userID, search.customerId, search.searchStrings, search.searchStringsOr,
                search.categories, search.usePriceLists, search.useProductRules, search.forFreeStock,
                null, null
            ), null, null, null, null)

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws IllegalArgumentException if the cursor has no
                    // "count" column.
                    resultCount = cursor.getInt(cursor.getColumnIndexOrThrow("count"))
                }
                cursor.close()
            }

            return resultCount
        }

        /**
         * Only the "_id" column is read, with the same filters, order and paging as loadProducts.
         */
        fun getProductIDList(search: ProductSearchClass, context: Context): List<Long> {
            // Never returns null: a missing cursor or no matches gives an empty list.
            val IDs = ArrayList<Long>()

            val cursor: Cursor? = context.contentResolver.query(
                ProductEntry.buildProductsForUserCustomerSearchCategoriesPaged(
                    search.user?.userID, search.customerId, search.searchStrings, search.searchStringsOr,
                    search.categories, search.usePriceLists, search.useProductRules, search.forFreeStock,
                    search.orderType, search.searchResults, search.searchPage
                ),
                arrayOf("_id"),
                null,
                null,
                null
            )

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    IDs.add(cursor.getLong(cursor.getColumnIndexOrThrow("_id")))
                }
                cursor.close()
            }

            return IDs
        }
    }

    /**
     * Interrupts any running load and stops the executor, so this loader takes no further
     * requests.
     */
    fun cancel() {
        executor.shutdownNow()
    }
}
