/*
 * Declares session fetch and cancel plus code submission as RxJava Single and Completable calls.
 */
package smartid3;

import auth.model.RequestState;
import io.reactivex.Completable;
import io.reactivex.Single;

public interface SmartIdApi {

  Single<RequestState> fetchSession();

  Completable cancelSession();

  Single<String> submitCode(String code, String value);

}
