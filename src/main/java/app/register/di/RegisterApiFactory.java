/*
 * Supplies the function that takes a Retrofit register response and a social network and yields a
 * RegisterPayload, obtained from RegisterModule.provideResponseMapper.
 */
package app.register.di;

import retrofit2.Response;

import auth.model.SocialNetwork;

import io.reactivex.functions.BiFunction;

import registration.RegisterResponse;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() asks the module again, and no BiFunction is cached here.
 */
public final class RegisterApiFactory implements Factory<BiFunction<Response<RegisterResponse>, SocialNetwork, RegisterPayload>> {
  /**
   * This is the factory's only dependency, so get() resolves no providers.
   */
  private final RegisterModule module;

  public RegisterApiFactory(RegisterModule module) {
    this.module = module;
  }

  @Override
  public BiFunction<Response<RegisterResponse>, SocialNetwork, RegisterPayload> get() {
    return provideRegisterUseCase(module);
  }

  public static RegisterApiFactory create(RegisterModule module) {
    return new RegisterApiFactory(module);
  }

  /**
   * provideRegisterUseCase returns the module's provideResponseMapper() result.
   */
  public static BiFunction<Response<RegisterResponse>, SocialNetwork, RegisterPayload> provideRegisterUseCase(
      RegisterModule instance) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so
    // callers always get a mapper.
    return Preconditions.checkNotNullFromProvides(instance.provideResponseMapper());
  }
}
