/*
 * Builds object pools on top of androidx Pools that create objects on demand and clean them when
 * they are returned. FactoryPool wraps a Pool: acquire takes a pooled object or makes a new one
 * with the Factory, and release runs the Resetter before handing the object back. Objects
 * implementing Poolable have their ReleaseTracker flag cleared on acquire and set on release, so a
 * later throwIfReleased call on a returned object throws. The static helpers pair a SimplePool or
 * SynchronizedPool with a resetter, and list pools clear each list on release.
 */
package app.pool.util;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SimplePool;
import androidx.core.util.Pools.SynchronizedPool;

import java.util.ArrayList;
import java.util.List;

public final class PoolFactory {
   public static final String TAG = "FactoryPools";
   public static final int DEFAULT_POOL_SIZE = 20;
   /**
    * This shared resetter does nothing. defaultResetter hands it out under any type, which works
    * only because reset never touches its argument.
    */
   public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
      @Override
      public void reset(@NonNull Object object) {
      }
   };

   @NonNull
   public static <T extends PoolFactory.Poolable> Pool<T> withDefaultReset(@NonNull Pool<T> pool, @NonNull PoolFactory.Factory<T> factory) {
      return create(pool, factory, defaultResetter());
   }

   @NonNull
   public static <T> Pool<T> create(@NonNull Pool<T> pool, @NonNull PoolFactory.Factory<T> factory, @NonNull Resetter<T> resetter) {
      return new PoolFactory.FactoryPool<>(pool, factory, resetter);
   }

   @NonNull
   public static <T> Resetter<T> defaultResetter() {
      return (Resetter)NO_OP_RESETTER;
   }

   @NonNull
   public static <T extends PoolFactory.Poolable> Pool<T> createSimplePool(int size, @NonNull PoolFactory.Factory<T> factory) {
      return withDefaultReset(new SimplePool<>(size), factory);
   }

   /**
    * Same as createSimplePool, but backed by SynchronizedPool, whose acquire and release are
    * synchronized so threads can share the pool.
    */
   @NonNull
   public static <T extends PoolFactory.Poolable> Pool<T> createSynchronizedPool(int size, @NonNull PoolFactory.Factory<T> factory) {
      return withDefaultReset(new SynchronizedPool<>(size), factory);
   }

   @NonNull
   public static <T> Pool<List<T>> createDefaultListPool() {
      return createListPool(20);
   }

   @NonNull
   public static <T> Pool<List<T>> createListPool(int size) {
      // The factory creates empty lists and the resetter clears each returned list, so both fresh
      // and recycled lists start out empty.
      return create(new SynchronizedPool<>(size), new PoolFactory.Factory<List<T>>() {
         @Override
         @NonNull
         public List<T> create() {
            return new ArrayList<>();
         }
      }, new Resetter<List<T>>() {
         @Override
         public void reset(@NonNull List<T> list) {
            list.clear();
         }
      });
   }

   public static final class FactoryPool<T> implements Pool<T> {
      public final Factory<T> factory;
      public final Pool<T> pool;
      public final Resetter<T> resetter;

      public FactoryPool(@NonNull Pool<T> pool, @NonNull PoolFactory.Factory<T> factory, @NonNull Resetter<T> resetter) {
         this.pool = pool;
         this.factory = factory;
         this.resetter = resetter;
      }

      @Override
      public T acquire() {
         // The wrapped pool returns null when it holds nothing, and the factory then creates a new
         // instance. Creation is logged only when verbose logging (level 2) is enabled for the
         // tag.
         T pooled = this.pool.acquire();
         Object instance = pooled;
         if (pooled == null) {
            instance = this.factory.create();
            if (Log.isLoggable("FactoryPools", 2)) {
               StringBuilder message = new StringBuilder();
               message.append("Created new ");
               message.append(instance.getClass());
               Log.v("FactoryPools", message.toString());
            }
         }

         // The flag is cleared on every acquire, whether the object is pooled or new, so a
         // recycled object is no longer marked released.
         if (instance instanceof PoolFactory.Poolable) {
            ((PoolFactory.Poolable)instance).getTracker().setReleased(false);
         }

         return (T)instance;
      }

      @Override
      public boolean release(@NonNull T instance) {
         // The flag is set before the reset and before the object is handed back, so it is set
         // even when the wrapped pool is full. The return value is the wrapped pool's, which is
         // false when the pool keeps nothing.
         if (instance instanceof PoolFactory.Poolable) {
            ((PoolFactory.Poolable)instance).getTracker().setReleased(true);
         }

         this.resetter.reset(instance);
         return this.pool.release(instance);
      }
   }

   public interface Factory<T> {
      T create();
   }

   public interface Poolable {
      @NonNull
      ReleaseTracker getTracker();
   }

   public interface Resetter<T> {
      void reset(@NonNull T object);
   }
}
