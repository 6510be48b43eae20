/*
 * Background task started by refresh. It parses the stored config only while neither pack client
 * has packs loaded, then always posts message 10.
 */
package com.jalralin.instashot.albumpack;

final class StoreConfigLoader
        implements Runnable {
  final OnlineStoreClient owner;

  StoreConfigLoader(OnlineStoreClient storeClient) {
    this.owner = storeClient;
  }

  @Override
  public final void run() {
    if ((this.owner.newStoreClient.hasNoLoadedPacks()) && (this.owner.musicStore.hasNoLoadedPacks())) {
      this.owner.loadConfig();
    }
    this.owner.handler.obtainMessage(10).sendToTarget();
  }
}
