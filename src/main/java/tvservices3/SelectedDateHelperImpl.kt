/*
 * Keeps the selected date both in a field and in a serialized BehaviorSubject. selectDate stores
 * and emits a date only when the returned Completable is subscribed, and each observer receives
 * the stored date first.
 */
package tvservices3

import extensions.clearTime
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.Calendar

class SelectedDateHelperImpl : SelectedDateHelper {

    private val dateSubject = BehaviorSubject.create<Calendar>().toSerialized()

    private var selectedDate: Calendar = Calendar.getInstance().apply {
        clearTime()
    }

    override fun selectDate(selectedDate: Calendar): Completable = Completable.defer {
        this.selectedDate = selectedDate
        dateSubject.onNext(selectedDate)
        Completable.complete()
    }

    /**
     * startWith reads selectedDate when this method is called, not when the Observable is
     * subscribed. Once selectDate has run, a new subscriber sees that date twice: once from
     * startWith and once replayed by the subject.
     */
    override fun observeSelectedDate(): Observable<Calendar> = dateSubject.startWith(selectedDate)
}
