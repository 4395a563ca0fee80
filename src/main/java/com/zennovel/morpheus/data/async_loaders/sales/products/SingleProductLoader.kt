/*
 * Loads one product and the rows that hang off it from the content provider, and builds them into
 * a single product object. The companion's loadProduct reads the product row. It then hands the
 * product to loadProductData, which fills in variants, then images, then units of measure. That
 * order matters because images and UOMs are attached to variants that must already be loaded. When
 * a customer ID is given and price lists are on, each UOM goes through addPriceListPriceToUOM
 * first. The instance methods run the blocking load on one background thread and post the result
 * to the main thread through Callback.
 */
package com.zennovel.morpheus.data.async_loaders.sales.products

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.core.util.Pair
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductClass
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductImageClass
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductUOMClass
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductVariantClass
import com.zennovel.morpheus.data.db.MorpheusContract
import java.util.Date
import java.util.concurrent.Executors

class SingleProductLoader {
    interface Callback {
        fun onProductSuccess(product: ProductClass, variant: ProductVariantClass?)
        fun onProductFailed(error: String?)
    }
    companion object {
        /**
         * Only the first row of the product cursor is used. A null or empty cursor leaves the
         * product null and skips every follow-up query. The second element of the returned Pair is
         * null on every path here.
         */
        fun loadProduct(productID: Long?, productItem: Boolean, customerID: Long?, usePriceLists: Boolean?, resolver: ContentResolver): Pair<ProductClass?, ProductVariantClass?> {
            val projection: Array<String>? = null
            val uri: Uri = if (productItem) {
                MorpheusContract.ProductEntry.buildProductForItemUri(productID)
            } else {
                // The non-item path unwraps productID, so a null ID throws NullPointerException
                // here, while the item path passes it through as is.
                MorpheusContract.ProductEntry.buildProductUri(productID!!)
            }

            val cursor: Cursor? = resolver.query(uri, projection, null, null, null)

            var product: ProductClass? = null

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    product = ProductClass(cursor)
                }
                cursor.close()
                // The product cursor is closed before the related queries run, so only one cursor
                // per table is open at a time.
                if (product != null)
                    loadProductData(product, customerID, usePriceLists == true, resolver)
            }

            return Pair(product, null)
        }

        fun loadProductData(product: ProductClass, customerID: Long?, usePriceLists: Boolean, resolver: ContentResolver) {
            var productVariantCursor: Cursor?
            val productImageCursor: Cursor? = resolver.query(MorpheusContract.ProductImageEntry.buildProductImagesForProductUri(product.productID), null, null, null, null)
            var product_uom_cursor: Cursor?

            //load variants
            if (product.productItemID == null) {
                // Variants are loaded only for a product with no productItemID. For a product
                // item, productVariants stays as it was, so images are not attached to variants
                // and UOMs go to the product itself.
                productVariantCursor = resolver.query(MorpheusContract.ProductVariantEntry.buildVariantForProductUri(product.productID), null, null, null, null)
                if (productVariantCursor != null) {
                    while (productVariantCursor.moveToNext()) {
                        if (product.productVariants == null)
                            // The list is created only when a variant row exists. An empty result
                            // leaves productVariants null, and the UOM step later treats that as
                            // an error.
                            product.productVariants = ArrayList()
                        product.productVariants!!.add(ProductVariantClass(productVariantCursor))
                    }
                    productVariantCursor.close()
                }
            }

            //load the images
            if (productImageCursor != null) {
                while (productImageCursor.moveToNext()) {
                    val pic = ProductImageClass(productImageCursor)
                    //do product
                    do {
                        // The do-while(false) lets the break skip product-level attachment. An
                        // image whose variant ID is null or 0 goes to the product; any other ID
                        // marks it as variant-only.
                        if (pic.productImageVariantID != null && pic.productImageVariantID != 0L)
                            break
                        // The first product image becomes the default, and any image flagged as
                        // default replaces it. For images A (not flagged), B (flagged) and C (not
                        // flagged), the URL ends as B. A null default flag throws at the unwrap.
                        if (pic.productImageDefault!! || product.productDefaultImageURL == null) {
                            val imgUrl = productImageCursor.getString(productImageCursor.getColumnIndexOrThrow("image_url"))
                            product.productDefaultImageURL = imgUrl
                        }
                        if (product.productImages == null)
                            product.productImages = ArrayList()
                        product.productImages!!.add(pic)
                    } while (false)
                    //do variants
                    val variants: List<ProductVariantClass>? = product.productVariants
                    // A variant ID of 0 matches every variant, so such an image lands on the
                    // product and on each variant. A null variant ID reaches no variant.
                    if (pic.productImageVariantID != null && variants != null) {
                        for (pvc in variants) {
                            if (pic.productImageVariantID == pvc.variantID || pic.productImageVariantID == 0L) {
                                if (pvc.variantImages == null)
                                    pvc.variantImages = ArrayList()
                                pvc.variantImages!!.add(pic)
                                // The per-variant default uses the same rule as the product
                                // default, but takes the URL from the parsed image instead of
                                // rereading the cursor column.
                                if (pvc.variantDefaultImageURL == null || pic.productImageDefault!!)
                                    pvc.variantDefaultImageURL = pic.productImageURL
                            }
                        }
                    }
                }
                productImageCursor.close()
            }


            //load the UOMs
            var ppc: ProductUOMClass?
            for (product_item_id in product.itemIDs) {
                // One UOM query is made per entry in itemIDs. For a non-item product, those IDs
                // are matched against variantID further down.
                product_uom_cursor = resolver.query(MorpheusContract.ProductUOMEntry.buildUOMForProductItemsIDUri(product_item_id), null, null, null, null)
                if (product_uom_cursor != null) {
                    while (product_uom_cursor.moveToNext()) {
                        ppc = ProductUOMClass(product_uom_cursor)

                        if (customerID != null && usePriceLists) {
                            // Pricing runs before the sellable check. A UOM with no matching
                            // price-list entry comes back with a null uomID and is skipped by the
                            // next condition.
                            addPriceListPriceToUOM(ppc, customerID, Date(), resolver)
                        }

                        // A null uomSellable throws at the unwrap instead of being treated as
                        // unsellable.
                        if (ppc == null || ppc.uomID == null || !ppc.uomSellable!!)
                            continue  //don't allow unsellable items to be purchased

                        if (product.productItemID != null) {
                            //this is a product item
                            if (product.productUOMs == null)
                                product.productUOMs = ArrayList()
                            product.productUOMs!!.add(ppc)
                            // The first sellable UOM becomes the default, and any UOM whose ID
                            // equals productBaseUOM replaces it. For UOMs 5 then 7 with base 7,
                            // the default goes 5, then 7.
                            if (product.productDefaultUOM == null || product.productBaseUOM == ppc.uomID) {
                                product.productDefaultUOM = ppc
                            }
                        } else {
                            //this isn't  product item, find the products to match
                            if (product.productVariants == null)
                                // This throws only when a non-item product has at least one
                                // sellable UOM but no variants loaded. The whole load fails.
                                throw RuntimeException("Product Class " + product.productID + " has no products")
                            for (pvc in product.productVariants!!) {
                                // The break stops at the first variant with that ID. A UOM that
                                // matches no variant is dropped.
                                if (pvc.variantID == product_item_id) {
                                    if (pvc.variantUOMs == null)
                                        pvc.variantUOMs = ArrayList()
                                    pvc.variantUOMs!!.add(ppc)
                                    if (pvc.variantDefaultUOM == null || product.productBaseUOM == ppc.uomID) {
                                        pvc.variantDefaultUOM = ppc
                                    }
                                    break
                                }
                            }
                        }
                    }
                    product_uom_cursor.close()
                }
            }
            if (product.productItemID != null) {
                if (product.productDefaultUOM == null && product.productUOMs?.size == 1) {
                    product.productDefaultUOM = product.productUOMs?.get(0)
                }
            } else {
                if (product.productVariants != null) {
                    for (pvc in product.productVariants!!) {
                        if (pvc.variantDefaultUOM == null && pvc.variantUOMs?.size == 1) {
                            pvc.variantDefaultUOM = pvc.variantUOMs?.get(0)
                        }
                    }
                }
            }
        }

        /**
         * The uomID unwrap throws on null. The result is null when no row matches. With
         * usePriceLists on, the returned UOM can carry a null uomID when no price-list entry
         * covers that customer and date.
         */
        fun getProductUOM(uomID: Long?, usePriceLists: Boolean, customerID: Long, date: Date, resolver: ContentResolver): ProductUOMClass? {
            val projection: Array<String>? = null
            var ppc: ProductUOMClass? = null
            val product_uom_cursor = resolver.query(MorpheusContract.ProductUOMEntry.buildUOMUri(uomID!!), projection, null, null, null)
            if (product_uom_cursor != null) {
                if (product_uom_cursor.moveToFirst()) {
                    ppc = ProductUOMClass(product_uom_cursor)

                }
                product_uom_cursor.close()
            }
            if (ppc != null) {
                if (usePriceLists) {
                    addPriceListPriceToUOM(ppc, customerID, date, resolver)
                }
            }

            return ppc
        }

        private fun addPriceListPriceToUOM(productUOM: ProductUOMClass, customerID: Long, date: Date, resolver: ContentResolver) {
            val pltopc_cursor: Cursor? = resolver.query(MorpheusContract.PriceListToProductEntry.buildProductsForUOMCustomerDate(productUOM.uomID, customerID, date), null, null, null, null)
            // a UOM without a matching price list entry loses its ID
            var uomID: Long? = null
            if (pltopc_cursor != null) {
                if (pltopc_cursor.moveToFirst()) {
                    // Only a cursor already moved to its first row is handed over, so an empty
                    // result adds no price-list data.
                    productUOM.addPriceListCursor(pltopc_cursor)
                    uomID = productUOM.uomID
                }
                pltopc_cursor.close()
            }
            // This runs on every path, so a null cursor clears the ID the same way an empty one
            // does.
            productUOM.uomID = uomID
        }
    }

    /**
     * A single thread runs loads one at a time in the order they are submitted. After cancel,
     * further loadProduct calls on this instance make execute throw RejectedExecutionException.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * The handler is bound to the main looper, so both callback methods run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * This always takes the non-item path. A missing product reports onProductFailed with a null
     * message. An exception thrown inside the load ends the task without either callback being
     * called.
     */
    fun loadProduct(productID: Long, customerID: Long?, usePriceLists: Boolean, context: Context, callback: Callback) {
        executor.execute {
            val resolver = context.contentResolver
            val output = loadProduct(productID, productItem = false, customerID, usePriceLists, resolver)

            handler.post {
                val product = output.first
                if (product == null)
                    callback.onProductFailed(null)
                else
                    callback.onProductSuccess(product, output.second)
            }
        }
    }

    fun cancel() {
        // shutdownNow drops queued loads and interrupts the running one. A load that still
        // finishes can post its callback, because the handler is not cleared.
        executor.shutdownNow()
    }
}
