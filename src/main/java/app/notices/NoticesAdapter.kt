package app.notices

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemNoticeBinding
import app.notice.Notice
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import lv.bite.manabite.customviews.DefaultButton
import translations.Translations
import translations.TranslationsUpdateListener

/**
 * The rows of the notices tab: title, message, picture, the time it arrived and up to two buttons
 * (their texts are translation keys); a button's action goes to the callback. The rows come only
 * from updateNotices and the texts from applyTranslations (the layout's binding).
 */
class NoticesAdapter(
    private val context: Context,
    private val buttonActionCallback: ErrorCallback
) : RecyclerView.Adapter<NoticesAdapter.NoticeViewHolder>(), TranslationsUpdateListener {

    private var notices: List<Notice> = arrayListOf()
    private val texts = Translations()

    override fun onTranslationsUpdated(translations: Translations?) {
        // Null or empty translations keep the current texts.
        if (translations != null && !translations.isEmpty()) {
            texts.clear()
            texts.putAll(translations)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        NoticeViewHolder(ItemNoticeBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: NoticeViewHolder, position: Int) {
        holder.bind(notices[position])
    }

    override fun getItemCount() = notices.size

    inner class NoticeViewHolder(private val binding: ItemNoticeBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(notice: Notice) {
            binding.executePendingBindings()
            binding.titleView.text = notice.title
            binding.messageView.text = notice.message
            binding.actionView.text = TIME_FORMAT.format(Date(notice.receiveTime))
            if (notice.picture.isNullOrEmpty()) {
                binding.image.visibility = View.GONE
            } else {
                binding.image.visibility = View.VISIBLE
                app.binding.loadImage(binding.image, notice.picture, android.graphics.drawable.ColorDrawable(0), true)
            }
            bindButton(binding.primaryButton, notice.buttons.getOrNull(0))
            bindButton(binding.secondaryButton, notice.buttons.getOrNull(1))
        }

        private fun bindButton(button: DefaultButton, noticeButton: Notice.Button?) {
            if (noticeButton == null) {
                button.visibility = View.GONE
                button.setOnClickListener(null)
                return
            }
            button.visibility = View.VISIBLE
            DefaultButton.setText(button, texts[noticeButton.text] ?: "")
            button.setOnClickListener { buttonActionCallback.onError(noticeButton.action) }
        }
    }

    companion object {
        private val TIME_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)

        @JvmStatic
        fun updateNotices(recyclerView: RecyclerView, notices: List<Notice>?) {
            // Another adapter, or none yet, leaves the list alone.
            val adapter = recyclerView.adapter as? NoticesAdapter ?: return
            adapter.notices = notices ?: arrayListOf()
            adapter.notifyDataSetChanged()
        }
    }
}
