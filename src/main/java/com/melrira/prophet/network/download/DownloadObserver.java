/*
 * Implements the RxJava Observer for InputStream items with empty callbacks, so subscribing it
 * receives each stream, error and completion signal without acting on any of them.
 */
package com.melrira.prophet.network.download;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InputStream;

public class DownloadObserver implements Observer<InputStream> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(InputStream inputStream) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
