/*
 * Relays audio device callbacks to an AudioRouteMonitor. Additions only trigger a refresh.
 * Removals first clear the monitor's current device if it was among the removed ones, then
 * refresh.
 */
package unnamed;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

import java.util.Objects;

public final class AudioDeviceChangeListener extends AudioDeviceCallback {
  public final AudioRouteMonitor monitor;

  public AudioDeviceChangeListener(AudioRouteMonitor monitor) {
    this.monitor = monitor;
  }

  @Override
  public final void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
    this.monitor.refresh();
  }

  @Override
  public final void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
    AudioRouteMonitor monitor = this.monitor;
    AudioDeviceInfo currentDevice = (AudioDeviceInfo) monitor.currentDevice;
    String str = MathUtils.TAG;
    for (AudioDeviceInfo removedDevice : removedDevices) {
      // Objects.equals tolerates a null current device. Clearing happens before refresh, so
      // refresh never sees a removed device as current.
      if (Objects.equals(removedDevice, currentDevice)) {
        monitor.currentDevice = null;
        break;
      }
    }
    monitor.refresh();
  }
}
