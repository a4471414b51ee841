package tvservices3

import io.reactivex.Completable
import io.reactivex.Observable
import java.util.Calendar

/**
 * The month the TV transactions screen shows: selecting one, and observing the selection.
 */
interface SelectedDateHelper {

    fun selectDate(selectedDate: Calendar): Completable

    fun observeSelectedDate(): Observable<Calendar>
}
