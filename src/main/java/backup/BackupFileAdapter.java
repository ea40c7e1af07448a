/*
 * Lists backup files in a RecyclerView, one row per BackupFile showing its date and time; tapping
 * a row opens a restore prompt. Callers fill the files list from outside, as BackupDriveCallback
 * does when it clears and refills it, and must then call notifyDataSetChanged.
 */
package backup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ContextHolder;

import com.galravex.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import model.BackupFile;

public final class BackupFileAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Raw list that callers change directly. Every element is cast to BackupFile when its row is
     * bound.
     */
    public final ArrayList files;
    public final ContextHolder contextHolder;

    public BackupFileAdapter(Context context) {

        this.context = context;
        files = new ArrayList();
        contextHolder = new ContextHolder(context);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view =
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.activity_backup_drive_row, viewGroup, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FileViewHolder viewHolder = (FileViewHolder) holder;

        BackupFile file = (BackupFile) files.get(position);
        // A null entry is skipped, so its row gets no text and no click listener from this call.
        if (file != null) {

            final Date modifiedDate = file.modifiedDate;

            // The time follows the device's 12/24-hour setting, e.g. "14:30" versus "02:30 PM".
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
            DateFormat timeFormat = android.text.format.DateFormat.is24HourFormat(contextHolder.context) ?
                    new SimpleDateFormat("HH:mm") : new SimpleDateFormat("hh:mm a");

            // The date part uses the locale's short date style. With the 24-hour setting a row
            // reads as that short date followed by a time such as "14:30".
            final String dateText = dateFormat.format(modifiedDate);
            String fullDateText = dateText + " " + timeFormat.format(modifiedDate);

            viewHolder.timeText.setText(fullDateText);

            // The listener carries the same text the row shows, so the restore dialog's title
            // matches the row.
            viewHolder.itemView.setOnClickListener(new RestoreClickListener(this, file, fullDateText));
        }
    }

    public final class FileViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public TextView timeText;

        public FileViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            timeText = itemView.findViewById(R.id.item_history_time);
        }
    }
}
