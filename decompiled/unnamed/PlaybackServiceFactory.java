/*
 * Supplies one of four objects tied to a PlaybackService, chosen by the index fixed at
 * construction. Index 0 gives a ReadContext, 1 a ManagedResolver over a new ServiceManager, 2 a
 * ServiceBinding, and any other index the BandwidthEstimator kept in a static field. The first
 * three cases build a new object on every get call. The default case creates the estimator once
 * and returns that same instance afterwards.
 */
package unnamed;

import android.content.Context;

import com.daltelix.minimalmusic.playback.PlaybackService;

import java.util.HashMap;

public final class PlaybackServiceFactory implements InstanceProvider
{
  public final int index;
  public final PlaybackService service;

  public PlaybackServiceFactory(PlaybackService service, int index) {
    this.index = index;
    this.service = service;
  }

  @Override
  public final Object get() {
    switch (this.index) {
      default: {
        EstimateTable defaults = BandwidthEstimator.DEFAULTS;
        BandwidthEstimator estimator;
        // Lazily created shared instance.
        synchronized (BandwidthEstimator.class) {
          estimator = BandwidthEstimator.instance;
          if (estimator == null) {
            Long unset = -9223372036854775807L;
            Context applicationContext = this.service.getApplicationContext();
            // Eight entries: key 0 maps to 1000000, and the other seven keys all map to the same
            // unset value.
            HashMap<Integer, Long> map = new HashMap<>(8);
            map.put(0, 1000000L);
            map.put(2, unset);
            map.put(3, unset);
            map.put(4, unset);
            map.put(5, unset);
            map.put(10, unset);
            map.put(9, unset);
            map.put(7, unset);
            estimator = new BandwidthEstimator(applicationContext, map);
            BandwidthEstimator.instance = estimator;
          }
        }
        return estimator;
      }
      case 0:
        ReadContext ctx = new ReadContext();
        ctx.service = this.service;
        ctx.helper = new ServiceContextHelper(this.service);
        return ctx;

      case 1:
        ResolverConfig resolver = new ResolverConfig();
        ServiceManager manager = new ServiceManager(this.service);
        return new ManagedResolver(manager, resolver);

      case 2:
        return new ServiceBinding(this.service);
    }
  }
}
