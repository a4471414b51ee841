/*
 * Dagger factory that obtains the Option<User> subject from the module's provideUserSubject on
 * every get().
 */
package app.user2;

import io.reactivex.subjects.Subject;
import option.Option;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserFlowProvider implements Factory<Subject<Option<User>>> {
   private final UserModule module;

   public UserFlowProvider(UserModule module) {
      this.module = module;
   }

   public static UserFlowProvider create(UserModule module) {
      return new UserFlowProvider(module);
   }

   public static Subject<Option<User>> provideUserFlow(UserModule userModule) {
      // A null subject from the module throws here instead of being handed out.
      return Preconditions.checkNotNullFromProvides(userModule.provideUserSubject());
   }

   @Override
   public Subject<Option<User>> get() {
      return provideUserFlow(this.module);
   }
}
