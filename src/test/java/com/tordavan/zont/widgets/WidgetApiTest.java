/*
 * Robolectric tests of the widget API layer against a DeviceServer loaded from
 * stubs/server/devices.json. Before each test, configure points the app's AppConfigProvider at the
 * server with "token" and then takes the WidgetApiHolder that Hilt built. Each test makes its
 * repositories through DataModule's provide methods on that holder. data() unwraps a Success and
 * fails the test on anything else, so read and command results can be checked directly. The last
 * test only checks how the Application configures WorkManager.
 */
package com.tordavan.zont.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.hilt.work.HiltWorkerFactory;

import com.tordavan.zont.widgets.data.api.ApiResponse;
import com.tordavan.zont.widgets.data.api.WidgetApiHolder;
import com.tordavan.zont.widgets.data.di.DataModule;
import com.tordavan.zont.widgets.data.providers.AppConfigProvider;
import com.tordavan.zont.widgets.data.repository.ControllerDeviceRepository;
import com.tordavan.zont.widgets.data.repository.DeviceRepository;
import com.tordavan.zont.widgets.data.repository.VehicleDeviceRepository;

import dagger.hilt.android.EntryPointAccessors;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.openapitools.client.models.Device;
import org.openapitools.client.models.EnableCommand;
import org.openapitools.client.models.GuardState;
import org.openapitools.client.models.SetGuardRequest;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.DeviceServer;

@RunWith(RobolectricTestRunner.class)
public class WidgetApiTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private DeviceServer server;
    private WidgetApiHolder api;

    @Before
    public void configure() throws Exception {
        server = DeviceServer.fromFile(new File("stubs/server/devices.json"), "token").start(0);
        // Only the url and the token are set, before the holder is fetched; the other config
        // fields stay null.
        new AppConfigProvider(app).setConfig(new AppConfigProvider.AppConfig(server.url(), null, null, "token", null));
        // The holder Hilt built for the app; the repositories come from its module as Hilt makes them.
        api = EntryPointAccessors.fromApplication(app, AppConfigProvider.AppConfigProviderEntryPoint.class).widgetApiHolder();
    }

    @After
    public void stop() throws Exception {
        server.close();
        ProcessState.endProcess();
    }

    @SuppressWarnings("unchecked")
    private static <T> T data(ApiResponse<T> response) {
        // The response's text is the failure message, so an Error shows what came back.
        assertTrue(String.valueOf(response), response instanceof ApiResponse.Success);
        return ((ApiResponse.Success<T>) response).getData();
    }

    @Test
    public void readsTheDevicesAndAppliesCommandsToThem() {
        DeviceRepository devices = DataModule.INSTANCE.provideDeviceRepository(api);
        // Names come in the server's stored order: for GET devices the server walks its entries in
        // file order, not in the order of the ids asked for.
        List<Device> both = data(devices.getDevices(Arrays.asList(201, 202)));
        assertEquals(Arrays.asList("Кроссовер", "Коттедж"), Arrays.asList(both.get(0).getName(), both.get(1).getName()));

        ControllerDeviceRepository controllers = DataModule.INSTANCE.provideControllerDeviceRepository(api);
        // Arms guard zone 1 of device 202; the device is then read again to see the change stored.
        data(controllers.setGuard(202, 1, new SetGuardRequest(true, 1)));
        assertEquals(GuardState.enabled, data(devices.getDevice(202)).getGuardZones().get(0).getState());

        VehicleDeviceRepository vehicles = DataModule.INSTANCE.provideVehicleDeviceRepository(api);
        data(vehicles.siren(201, new EnableCommand(true)));
        assertEquals(Boolean.TRUE, data(devices.getDevice(201)).getCarState().getSiren());
    }

    @Test
    public void anAnswerThatIsNotOkBecomesAnErrorWithItsUiText() {
        ControllerDeviceRepository controllers = DataModule.INSTANCE.provideControllerDeviceRepository(api);
        // Zone 99 is absent, so the server answers ok false with no_such_zone. The repository must
        // turn that into an Error carrying the error_ui text; the cast throws if it returns a
        // Success instead.
        ApiResponse<Device> response = controllers.setGuard(202, 99, new SetGuardRequest(true, 99));
        assertEquals("Охранная зона не найдена", ((ApiResponse.Error) response).getError());
    }

    @Test
    public void theApplicationBuildsWorkManagerWithHiltsWorkerFactory() {
        // The cast throws ClassCastException if the Application is not a Configuration.Provider at
        // all.
        assertTrue(((androidx.work.Configuration.Provider) app).getWorkManagerConfiguration().getWorkerFactory() instanceof HiltWorkerFactory);
    }
}
