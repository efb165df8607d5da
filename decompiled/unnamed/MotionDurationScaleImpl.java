/*
 * Supplies the animation duration scale as a coroutine context element, backed by the system
 * animator_duration_scale setting. The first getScaleFactor call looks up or creates a state flow
 * for the Context in ScaleFactorCache. It then copies the flow's current value into scaleState and
 * launches a job in scope that is given the flow and this instance. Later calls only read
 * scaleState. The remaining overrides delegate to TaskContexts helpers.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

public final class MotionDurationScaleImpl implements DurationScaleSource {
   public final Context context;
   public final FloatStateHolder scaleState;
   public LaunchedJob scaleJob;
   public TaskScope scope;

   public MotionDurationScaleImpl(Context context) {
      this.context = context;
      // The scale starts at 1.0, the same default used when the setting is absent.
      this.scaleState = new FloatStateHolder(1.0F);
   }

   @Override
   public final Object fold(ComposeFunction2 operation, Object initial) {
      return operation.invoke(initial, this);
   }

   @Override
   public final TaskContext minusKey(TaskContextKey key) {
      return TaskContexts.minusKeyImpl(this, key);
   }

   @Override
   public final float getScaleFactor() {
      // scaleJob also marks whether setup has run; it stays null when scope is missing, so the
      // next call tries again.
      if (this.scaleJob == null) {
         Context context = this.context;
         ContextMap cache = ScaleFactorCache.CACHE;
         StateFlowValue scaleFlow;
         // Lookup and creation both happen under the cache lock, so concurrent first calls for one
         // Context build a single flow.
         synchronized (cache) {
            Object cached = cache.get(context);
            if (cached == null) {
               // one shared flow per context, fed by a content observer on the system setting
               ContentResolver contentResolver = context.getContentResolver();
               Uri settingUri = Settings.Global.getUriFor("animator_duration_scale");
               EventChannel channel = Channels.create(-1, 6, null);
               Handler handler = AsyncSupport.createAsyncHandler(Looper.getMainLooper());
               ScaleObserver observer = new ScaleObserver(channel, handler);
               ScaleFlowProducer producer = new ScaleFlowProducer(contentResolver, settingUri, observer, channel, context, null);
               ProducerFlow flow = new ProducerFlow(3, producer);
               ParentJob parentJob = JobFactory.newSupervisorJob();
               DispatcherBase defaultDispatcher = DefaultDispatchers.DEFAULT;
               TaskContext scopeContext = TaskContexts.plusImpl(parentJob, MainDispatchers.MAIN);
               // The flow starts from the setting's current value, read directly, with 1.0 used
               // when the setting is not present.
               cached = FlowOperators.stateIn(flow, new TaskScope(scopeContext), new SharingPolicy(0L, Long.MAX_VALUE),
                       Settings.Global.getFloat(context.getContentResolver(), "animator_duration_scale", 1.0F));
               cache.set(context, cached);
            }
            scaleFlow = (StateFlowValue) cached;
         }
         float floatValue = ((Number) scaleFlow.getValue()).floatValue();
         this.scaleState.setFloatValue(floatValue);
         TaskScope scope = this.scope;
         // scope must be assigned before the first call; if StateErrors.error returns, 0 is
         // reported and nothing is launched.
         if (scope == null) {
            StateErrors.error("MotionDurationScale scale factor requested before recomposer loop start");
            return 0.0F;
         }
         this.scaleJob = AsyncSupport.launch(scope, null, null, new SuspendBlock(scaleFlow, this, null, 19), 3);
      }
      return this.scaleState.getFloatValue();
   }

   @Override
   public final TaskContext plus(TaskContext context) {
      return TaskContexts.plusImpl(this, context);
   }

   @Override
   public final TaskContextElement get(TaskContextKey key) {
      return TaskContexts.getImpl(this, key);
   }
}
