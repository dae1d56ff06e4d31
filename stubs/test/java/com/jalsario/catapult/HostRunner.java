// Stand-in for the part of the Android host that Robolectric leaves out: like Android, it installs
// the manifest's content providers (here the Facebook SDK's init provider) before App.onCreate, and
// its media player plays any sound file (Robolectric's MediaPlayer needs to be told the file's info),
// and Android's clock shows the same time as the app's (Robolectric's starts at a fixed date).
package com.jalsario.catapult;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

public class HostRunner extends RobolectricTestRunner {

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        Class<?> provider = loader.loadClass("org.robolectric.shadows.ShadowMediaPlayer$MediaInfoProvider");
        Object oneSecond = loader.loadClass("org.robolectric.shadows.ShadowMediaPlayer$MediaInfo")
                .getConstructor(int.class, int.class).newInstance(1000, 0);
        Object anyFile = Proxy.newProxyInstance(loader, new Class<?>[] {provider}, (proxy, called, args) -> oneSecond);
        loader.loadClass("org.robolectric.shadows.ShadowMediaPlayer").getMethod("setMediaInfoProvider", provider).invoke(null, anyFile);
        super.beforeTest(sandbox, method, bootstrappedMethod);
        loader.loadClass("android.os.SystemClock").getMethod("setCurrentTimeMillis", long.class).invoke(null, System.currentTimeMillis());
    }
}
