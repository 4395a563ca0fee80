/*
 * Checks that each of the four image downloads the sync uses fails with a SocketTimeoutException
 * when the server accepts the connection but never replies. A loopback ServerSocket is opened and
 * never accepted from; the operating system still completes connections into its backlog, so
 * clients connect and then wait for a response that never comes. Every image model gets the same
 * URL, and the four downloads run at once, each expected to end in that timeout.
 */
package com.zennovel.morpheus.data.morpheus_api;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.zennovel.morpheus.data.data_models.asset_models.AssetInstanceClass;
import com.zennovel.morpheus.data.data_models.asset_models.AssetTypeClass;
import com.zennovel.morpheus.data.data_models.merchandisers.MerchandiserTaskClass;
import com.zennovel.morpheus.data.data_models.sales_models.product_models.ProductImageClass;
import com.zennovel.morpheus.data.data_models.user_models.UserClass;
import com.zennovel.morpheus.data.morpheus_api.assets.AssetAPIController;
import com.zennovel.morpheus.data.morpheus_api.merchandisers.MerchandiserCollector;
import com.zennovel.morpheus.data.morpheus_api.sales.products.ProductCollector;
import com.zennovel.morpheus.testing.TestApp;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sync's image downloads (products, asset types, assets, merchandiser tasks) against a server that never answers. */
@RunWith(RobolectricTestRunner.class)
public class ImageDownloadTest {

    @Test
    public void eachImageDownloadGivesUpOnAServerThatNeverAnswers() throws Exception {
        // The logged-in user is passed to every download call below.
        UserClass user = TestApp.logIn();
        // takes the connection and sends nothing
        try (ServerSocket silent = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
            // Port 0 let the system pick any free port, so the URL reads back the one actually
            // bound.
            String url = "http://localhost:" + silent.getLocalPort() + "/media/picture.png";
            ProductImageClass productImage = new ProductImageClass();
            productImage.productImageServerURL = url;
            AssetTypeClass assetType = new AssetTypeClass();
            assetType.assetTypeImageServerURL = url;
            AssetInstanceClass asset = new AssetInstanceClass();
            asset.assetImageServerURL = url;
            MerchandiserTaskClass task = new MerchandiserTaskClass();
            task.imageServerURL = url;
            AssetAPIController assets = new AssetAPIController(TestApp.app());

            // One thread per download lets all four wait at the same time, so the run takes about
            // one read timeout rather than four in a row.
            ExecutorService downloads = Executors.newFixedThreadPool(4);
            List<Callable<Boolean>> all = List.of(
                    () -> ProductCollector.downloadProductImage(productImage, user, TestApp.app()),
                    () -> assets.downloadAssetTypeImage(assetType, user, TestApp.app()),
                    () -> assets.downloadAssetImage(asset, user, TestApp.app()),
                    () -> MerchandiserCollector.downloadTaskImage(task, user, TestApp.app()));
            // the read timeout is 10 s; a download still waiting after 60 s has none
            for (Future<Boolean> download : downloads.invokeAll(all, 60, TimeUnit.SECONDS)) {
                // invokeAll cancels any task still running at the deadline, and get on a cancelled
                // future throws CancellationException instead, so a download that hung fails this
                // check.
                ExecutionException failed = assertThrows(ExecutionException.class, download::get);
                // The cause is the failure message, so an unexpected exception shows what it was.
                assertTrue(String.valueOf(failed.getCause()), failed.getCause() instanceof SocketTimeoutException);
            }
            downloads.shutdownNow();
        }
    }
}
