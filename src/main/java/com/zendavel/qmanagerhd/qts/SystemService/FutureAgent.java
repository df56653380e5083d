/*
 * Lets several background threads share one running task per key. The first request for a key
 * starts the supplier on its own single-thread executor. Later requests for that key while the
 * task is pending are chained onto it instead of starting another task. Each caller passes its own
 * CompletableFuture, which receives the shared result or failure.
 */
package com.zendavel.qmanagerhd.qts.SystemService;

import android.os.Looper;

import com.lanmetro.debugtools.DebugLog;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

public class FutureAgent {
    private final ConcurrentHashMap<String, CompletableFuture<?>> requestMap = new ConcurrentHashMap<>();

    private FutureAgent() {
    }

    private static class SingletonInstance {

        private static final FutureAgent INSTANCE = new FutureAgent();

    }

    public static FutureAgent getInstance() {
        return FutureAgent.SingletonInstance.INSTANCE;
    }

    /**
     * 此Agent會根據key將其他Thread的Future轉交給您。
     * @param key
     * @param throwableSupplier 產生結果的線程
     * @param future 用來儲存結果的物件
     */
    public <T> void requestTaskByAgent(String key, ThrowableSupplier<T> throwableSupplier, CompletableFuture<T> future) throws IllegalStateException {
        //不允許在主線程呼叫
        if(Looper.myLooper() == Looper.getMainLooper()){
            throw new IllegalStateException("requestTaskByAgent must be called from background thread");
        }
        // putIfAbsent checks and inserts in one atomic step, so of two threads asking for the same
        // key only one sees null and starts the task.
        CompletableFuture<T>  existingFuture = (CompletableFuture<T>  ) requestMap.putIfAbsent(key, future);
        if (existingFuture == null) {
            DebugLog.log("240706 - request new future, key:" + key + ", at:" + System.currentTimeMillis());
            // Each task gets a new executor, which is shut down once the task finishes.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            CompletableFuture<T> request = CompletableFuture.supplyAsync(throwableSupplier, executor)
                    .whenComplete((result, throwable) -> {
                        DebugLog.log("240706 - request new future whenComplete, key:" + key + ", at:" + System.currentTimeMillis());
                        requestMap.remove(key);
                        if(throwable != null){
                            future.completeExceptionally(throwable);
                        }else{
                            future.complete(result);
                        }
                        executor.shutdown();
                    });
            // Swaps the caller's future for the chained task, so later requests for this key
            // attach to the task itself.
            requestMap.replace(key, future, request);
        }else {
            DebugLog.log("240706 - request existing future, key:" + key + ", at:" + System.currentTimeMillis());
            existingFuture.whenComplete((result, throwable) -> {
                DebugLog.log("240706 - request existing future whenComplete, key:" + key + ", at:" + System.currentTimeMillis());
                if(throwable != null){
                    future.completeExceptionally(throwable);
                }else{
                    future.complete(result);
                }
                // The two-argument remove deletes the entry only if it still maps to this future,
                // leaving any newer task for the key in place.
                requestMap.remove(key, existingFuture);
            });
        }
    }

    /**
     * 搭配getExceptionFromThrowable使用，getWithException拋出的Exception會被包成RuntimeException
     */
    public interface ThrowableSupplier<T> extends Supplier<T> {
        T getWithException() throws Exception;
        @Override
        default T get() {
            try {
                return getWithException();
            } catch (Exception e) {
                // Wraps checked exceptions so they can pass through Supplier.get; supplyAsync then
                // wraps them again in a CompletionException.
                throw new RuntimeException(e);
            }
        }
    }

    public Exception getExceptionFromThrowable(CompletionException e){
        try {
            //需要回傳異常的實際類型在產生任務請傳入繼承Exception的ThrowableSupplier
            //各個Throwable應該要有不帶參數的建構子
            Throwable throwable = e.getCause();
            // Follows the cause chain to its deepest throwable: CompletionException, then
            // RuntimeException, then IOException yields IOException.
            while (true){
                if(throwable.getCause() == null){
                    break;
                }
                throwable = throwable.getCause();
            }
            // Returns a new instance made through the public no-argument constructor, so the type
            // matches but the original message and stack trace are not carried over. A class
            // without such a constructor ends in a RuntimeException.
            return (Exception)throwable.getClass().getConstructor().newInstance();
        }catch (IllegalAccessException | InstantiationException | InvocationTargetException |
                NoSuchMethodException e1) {
            throw new RuntimeException(e1);
        }
    }

}
