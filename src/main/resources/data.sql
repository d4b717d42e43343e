INSERT INTO role (id_role, nama_role) VALUES (1, 'ADMIN'), (2, 'MANAGER'), (3, 'STAF'), (4, 'MEMBER') ON CONFLICT DO NOTHING;
INSERT INTO users (uuid, username, password, nama, alamat, poin_saldo, jenis_member, role_id_role)
VALUES ('00000000-0000-0000-0000-000000000001', 'adminbank', '$2a$10$9mcH/8VBevOcqfAg5L6bneXgBTfkAkrPCGQxKhjsrmWXcXExsiJDK', 'Admin Bank Sampah', '-', 0, false, 1) ON CONFLICT DO NOTHING;
