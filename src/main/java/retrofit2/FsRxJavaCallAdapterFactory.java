package retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * The app's RxJava call adapter factory: adapts the same RxJava return types as RxJavaCallAdapterFactory.
 */
public final class FsRxJavaCallAdapterFactory extends CallAdapter.Factory {

    /**
     * All adaptation is left to RxJavaCallAdapterFactory. For a type it doesn't handle it returns
     * null, and Retrofit then tries the next factory.
     */
    private final CallAdapter.Factory delegate = RxJavaCallAdapterFactory.create();

    public static FsRxJavaCallAdapterFactory create() {
        return new FsRxJavaCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        return delegate.get(returnType, annotations, retrofit);
    }
}
